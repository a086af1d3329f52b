/*
 * Answers the two buttons of the alarm dialog for FitAlarmActivity. Both buttons close the dialog,
 * and confirm first starts FitHomeActivity from the alarm activity.
 */
package com.torvavel.fitness.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.torvavel.fitness.plugin.alarm.SnoozeListener;

/**
 * Cancel only closes the alarm dialog; start opens the home screen to train first.
 */
class AlarmDialogCallback implements SnoozeListener {
    final FitAlarmActivity activity;

    AlarmDialogCallback(FitAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(AlertDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        activity.startActivity(new Intent(activity, FitHomeActivity.class));
        dialog.dismiss();
    }
}
