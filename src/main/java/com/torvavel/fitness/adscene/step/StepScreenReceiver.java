/*
 * Reacts to system broadcasts on behalf of the step service. Screen-off and unlock events only
 * change the shared static timerInterval. Closing system dialogs and shutdown save the current
 * steps. Date, time and minute-tick changes save the steps and then restart the service timer;
 * screen-on only logs.
 */
package com.torvavel.fitness.adscene.step;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class StepScreenReceiver extends BroadcastReceiver {
    final StepService service;

    StepScreenReceiver(StepService stepService) {
        this.service = stepService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Log.d(service.TAG, "screen on");
            return;
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Log.d(service.TAG, "screen off");
            // Screen off sets the interval to 60000 ms, one minute, and unlocking sets it to 30000
            // ms, half a minute.
            StepService.timerInterval = 1000 * 60;
            return;
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Log.d(service.TAG, "screen unlock");
            StepService.timerInterval = 1000 * 30;
            return;
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            Log.i(service.TAG, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
            service.saveSteps();
            return;
        } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
            Log.i(service.TAG, " receive ACTION_SHUTDOWN");
            service.saveSteps();
            return;
        } else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            // Saving comes before the restart so the steps counted so far are written before the
            // timer starts again.
            service.saveSteps();
            service.restartTimer();
            return;
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            service.saveSteps();
            service.restartTimer();
            return;
        } else if (Intent.ACTION_TIME_TICK.equals(action)) {
            service.saveSteps();
            service.restartTimer();
            return;
        }
    }
}
