/*
 * Runs on any dismissal of the alarm dialog, by a button or otherwise, stopping the AlertPlayer
 * from getInstance before finishing FitAlarmActivity.
 */
package com.torvavel.fitness.activity;

import android.content.DialogInterface;

import com.torvavel.fitness.device.AlertPlayer;

/**
 * However the alarm dialog closes, the ringing and vibration stop and the alarm screen closes.
 */
class AlarmDismissListener implements DialogInterface.OnDismissListener {
    final FitAlarmActivity activity;

    AlarmDismissListener(FitAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AlertPlayer.getInstance(activity).stop();
        activity.finish();
    }
}
