package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an analytics SDK's event agent. Nothing leaves the device: page and event calls
 * are written to the log.
 */
public class MobclickAgent {
    private static final String TAG = "Analytics";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    /**
     * Here onEvent only writes the event to the log, unlike the real agent, which records it for
     * sending.
     */
    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }
}
