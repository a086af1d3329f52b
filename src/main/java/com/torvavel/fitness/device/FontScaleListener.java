package com.torvavel.fitness.device;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

/**
 * Keeps DensityScaler's scaled density in step with the user's system font size while the app
 * runs.
 */
final class FontScaleListener implements ComponentCallbacks {

    final Application application;

    FontScaleListener(Application application) {
        this.application = application;
    }

    /**
     * Called by the system when the device configuration changes while
     * your component is running.  Note that, unlike activities, other
     * components are never restarted when a configuration changes: they
     * must always deal with the results of the change, such as by re-retrieving
     * resources.
     * <p>
     * <p>At the time that this function has been called, your Resources
     * object will have been updated to return resource values matching the
     * new configuration.
     *
     * @param newConfig The new device configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig != null && newConfig.fontScale > 0) {
            // Stores the application's current scaledDensity. Activities adapted later then scale
            // text by the new font setting relative to initialDensity.
            DensityScaler.initialScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
        }
    }

    /**
     * This is called when the overall system is running low on memory,
     * and would like actively running processes to tighten their belts.
     * While the exact point at which this will be called is not
     * defined, generally it will happen around the time all background
     * processes have been killed, that is before reaching the point of
     * killing processes hosting service and foreground UI that we would
     * like to avoid killing.
     * <p>
     * Applications that want to be nice can implement this method to release
     * any caches or other unnecessary resources they may be holding on to.
     * The system will perform a gc for you after returning from this method.
     */
    @Override
    public void onLowMemory() {

    }
}
