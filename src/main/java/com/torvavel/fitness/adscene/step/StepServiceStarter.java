/*
 * Starts the step service, as a foreground service on API 26 and higher and as a plain service
 * below that.
 */
package com.torvavel.fitness.adscene.step;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

public class StepServiceStarter {
    public static void startServiceDelayed(Context context) {
        // On API 26+ the start is deferred until the current thread's message queue is idle.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                Looper.myQueue().addIdleHandler(new StartServiceIdleHandler(context));
            } catch (Exception|Error e) {

                // Any failure while registering the idle handler, such as a calling thread without
                // a Looper, falls back to starting the service at once.
                startStepService(context);
            }
        } else {
            startStepService(context);
        }
    }
    static void startStepService(Context context) {
        Intent intent = new Intent(context, StepService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

}
