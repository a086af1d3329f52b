/*
 * Once registered as activity lifecycle callbacks, it reacts only to creation. onActivityCreated
 * hands each new activity to DensityScaler.adapt, and every other lifecycle event is ignored.
 */
package com.torvavel.fitness.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Gives every new activity DensityScaler's density before it inflates its views.
 */
final class DensityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs from inside the activity's super.onCreate, so in LoadingActivity it comes before
        // setContentView and the layout is inflated with the adjusted density.
        DensityScaler.adapt(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
