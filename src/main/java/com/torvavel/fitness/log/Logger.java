/*
 * Static wrappers around android.util.Log: d and debug both log at debug level, log uses info
 * level, and error uses error level. Nothing is filtered or changed on the way.
 */
package com.torvavel.fitness.log;

import android.util.Log;

/**
 * The app's one log facade: each level goes to android.util.Log under the caller's tag.
 */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
