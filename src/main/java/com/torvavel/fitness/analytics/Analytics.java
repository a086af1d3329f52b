/*
 * Wraps the static AnalyticsSdk calls in one shared object that holds an application Context, so
 * callers pass a context once through getInstance and then record events without one. init and the
 * record methods read appContext, so getInstance must run before them. onResume and onPause pass
 * the Activity straight through.
 */
package com.torvavel.fitness.analytics;

import android.app.Activity;
import android.content.Context;

public class Analytics {
    private static Analytics instance;
    private Context appContext;

    private Analytics() {
    }

    public static Analytics getInstance(Context context) {
        if (Analytics.instance == null) {
            createInstance();
        }
        // Every call replaces the stored context with the application context of the one given, so
        // an Activity is never kept.
        instance.setContext(context.getApplicationContext());
        return instance;
    }

    /**
     * The second null check inside the synchronized method keeps a thread that lost the race from
     * replacing the instance another thread just created.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
    }

    private void setContext(Context context) {
        appContext = context;
    }

    public void init() {
        AnalyticsSdk.init(appContext);
    }

    public void onResume(Activity context) {
        AnalyticsSdk.onResume(context);
    }

    public void onPause(Activity context) {
        AnalyticsSdk.onPause(context);
    }

    public void recordEvent(String eventName) {
        AnalyticsSdk.trackEvent(appContext, eventName);
    }

    public void recordEventWithValue(String eventName, String value) {
        AnalyticsSdk.trackEventWithLabel(appContext, eventName, value);
    }
}
