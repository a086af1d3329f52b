/*
 * Forwards app analytics to the Umeng SDK through UMConfigure and MobclickAgent. init configures
 * the SDK, onResume and onPause report activity sessions, and the two track methods send a named
 * event, optionally with a label string.
 */
package com.torvavel.fitness.analytics;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import com.torvavel.fitness.log.Logger;

public class AnalyticsSdk {
    public static void init(Context context) {
        Logger.debug("log ->>>", "");
        UMConfigure.init(context, 1, null);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Uncaught exceptions are also reported through the SDK.
        MobclickAgent.setCatchUncaughtExceptions(true);
        // SDK log output is switched off once configuration is done.
        UMConfigure.setLogEnabled(false);
    }

    public static void onResume(Activity context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Activity context) {
        MobclickAgent.onPause(context);
    }

    public static void trackEvent(Context context, String eventName) {
        MobclickAgent.onEvent(context, eventName);
    }

    public static void trackEventWithLabel(Context context, String eventName, String label) {
        MobclickAgent.onEvent(context, eventName, label);
    }
}
