/*
 * Clears twenty-eight stored completion flags, keyed "day_1" to "day_28", whenever the current day
 * of the year differs from the one last stored, and sets single flags to true on request. One
 * application-wide instance is created lazily by getInstance and keeps only the application
 * context. Callers should run resetIfNewDay before reading or marking flags, so that a flag set on
 * an earlier day is not counted as done today.
 */
package com.torvavel.fitness.manager;

import android.content.Context;

import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.log.Logger;

import java.util.Calendar;

/**
 * 
 * @ClassName: DayTracker
 * @Description: 记录每天完成情况
 * 
 */
public class DayTracker {

	private static DayTracker instance;
	private Context appContext;

	/**
	 * Keeps the application context rather than the caller's, so the long-lived singleton does not
	 * hold on to an activity.
	 */
	private DayTracker(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static DayTracker getInstance(Context context) {
		if (instance == null) {
			initInstance(context);
		}
		return instance;
	}

	private static void initInstance(Context context) {
		// The second null check inside the lock means that two threads which both passed the
		// unlocked check in getInstance still create only one instance.
		synchronized (DayTracker.class) {
			if (instance == null)
				instance = new DayTracker(context);
			return;
		}
	}

	/**
	 * 检查日期，如果与上次保存的日期不同，则重置数据
	 */
	public void resetIfNewDay() {
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_YEAR runs from 1 to 366 in the default time zone; for example, 1 February gives
		// 32.
		int day = calendar.get(Calendar.DAY_OF_YEAR);
		Logger.d("ZXH", "####day =  " + day);
		// The fallback -1 lies outside DAY_OF_YEAR's range, so on first use the comparison below
		// always differs and every flag is cleared.
		final int saveDay = PrefsUtil.getPrefInt(appContext, "time_manager", -1);
		Logger.d("ZXH", "####saveDay =  " + saveDay);
		if (day != saveDay) {
			PrefsUtil.putBoolean(appContext, "day_1", false);
			PrefsUtil.putBoolean(appContext, "day_2", false);
			PrefsUtil.putBoolean(appContext, "day_3", false);
			PrefsUtil.putBoolean(appContext, "day_4", false);
			PrefsUtil.putBoolean(appContext, "day_5", false);
			PrefsUtil.putBoolean(appContext, "day_6", false);
			PrefsUtil.putBoolean(appContext, "day_7", false);
			PrefsUtil.putBoolean(appContext, "day_8", false);
			PrefsUtil.putBoolean(appContext, "day_9", false);
			PrefsUtil.putBoolean(appContext, "day_10", false);
			PrefsUtil.putBoolean(appContext, "day_11", false);
			PrefsUtil.putBoolean(appContext, "day_12", false);
			PrefsUtil.putBoolean(appContext, "day_13", false);
			PrefsUtil.putBoolean(appContext, "day_14", false);
			PrefsUtil.putBoolean(appContext, "day_15", false);
			PrefsUtil.putBoolean(appContext, "day_16", false);
			PrefsUtil.putBoolean(appContext, "day_17", false);
			PrefsUtil.putBoolean(appContext, "day_18", false);
			PrefsUtil.putBoolean(appContext, "day_19", false);
			PrefsUtil.putBoolean(appContext, "day_20", false);
			PrefsUtil.putBoolean(appContext, "day_21", false);
			PrefsUtil.putBoolean(appContext, "day_22", false);
			PrefsUtil.putBoolean(appContext, "day_23", false);
			PrefsUtil.putBoolean(appContext, "day_24", false);
			PrefsUtil.putBoolean(appContext, "day_25", false);
			PrefsUtil.putBoolean(appContext, "day_26", false);
			PrefsUtil.putBoolean(appContext, "day_27", false);
			PrefsUtil.putBoolean(appContext, "day_28", false);
			// The day is saved only after all flags are cleared, so a run interrupted partway
			// leaves the old day stored and the reset repeats on the next call.
			PrefsUtil.putInt(appContext, "time_manager", day);
		}
	}

	/**
	 * Stores true under whatever key is passed, without checking it against the twenty-eight keys
	 * reset above.
	 */
	public void markDone(String dayKey) {
		PrefsUtil.putBoolean(appContext, dayKey, true);
	}

}
