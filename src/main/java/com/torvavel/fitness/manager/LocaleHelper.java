/*
 * Reports the language code, such as "en", of the locale in the application's current
 * configuration, using one lazily created instance that holds the application context.
 */
package com.torvavel.fitness.manager;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * 
 * @ClassName: LocaleHelper
 * @Description: 国际化工具类
 * 
 */
public class LocaleHelper {

	private static LocaleHelper instance;
	private Context appContext;

	private LocaleHelper(Context context) {
		appContext = context.getApplicationContext();
	}

	public static LocaleHelper getInstance(Context context) {
		if (instance == null) {
			initInstance(context);
		}
		return instance;
	}

	private static void initInstance(Context context) {
		synchronized (LocaleHelper.class) {
			if (instance == null) {
				instance = new LocaleHelper(context);
			}
			return;
		}
	}

	public String getLanguage() {
		Locale locale = getLocale();
		// When the locale lookup fails, the result is null instead of an exception, so callers
		// must handle null.
		return locale != null ? locale.getLanguage() : null;
	}

	/**
	 * @return the curr locale of OS
	 */
	private Locale getLocale() {
		try {
			// API level 24 added a locale list, and its first entry is the top-preference locale;
			// older releases expose a single locale field.
			if (Build.VERSION.SDK_INT >= 24) {
				return appContext.getResources().getConfiguration()
						.getLocales().get(0);
			} else {
				return appContext.getResources().getConfiguration().locale;
			}
		} catch (Exception e) {
			// Any failure while reading the configuration is collapsed to null.
			return null;
		}
	}

}
