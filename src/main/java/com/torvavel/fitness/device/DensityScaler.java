/*
 * Rescales an Activity's display metrics so layouts sized in dp against a fixed design width fill
 * the real screen width. init stores the application metrics and the design width, records the
 * original density and scaled density on its first call, and registers lifecycle callbacks and a
 * FontScaleListener. adapt must run after init, since applyDensity reads those statics.
 */
package com.torvavel.fitness.device;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

public class DensityScaler {

    private static DisplayMetrics metrics;
    private static float designWidth;
    private static float initialDensity;
    static float initialScaledDensity;

    private static void applyDensity(Activity activity) {
        float targetDensity = 0;
        try{
            // Example: a 1080 px screen and a design width of 360 give a density of 3.0.
            targetDensity = metrics.widthPixels / designWidth;
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        // Use the size of the text to tell how big it is on different sized
        // screen.
        float targetScaledDensity = targetDensity * (initialScaledDensity / initialDensity);
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        // densityDpi follows the 160 dpi baseline, so a density of 3.0 gives 480.
        activityDisplayMetrics.densityDpi = (int) (160f * targetDensity);
    }

    static void adapt(Activity activity) {
        applyDensity(activity);
    }

    public static void init(Application application, float designWidth) {
        metrics = application.getResources().getDisplayMetrics();
        DensityScaler.designWidth = designWidth;
        registerLifecycle(application);
        // Only the first init records the original densities and registers FontScaleListener; a
        // later init still registers another set of lifecycle callbacks.
        if (initialDensity == 0) {
            initialDensity = metrics.density;
            initialScaledDensity = metrics.scaledDensity;
            application.registerComponentCallbacks(new FontScaleListener(application));
        }
    }

    private static void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new DensityLifecycleCallbacks());
    }
}
