/*
 * Handles the exit dialog's two buttons through the SnoozeListener callbacks. The dialog is passed
 * in, so each branch closes it itself.
 */
package com.torvavel.fitness.fragment;

import android.support.v7.app.AlertDialog;

import com.torvavel.fitness.plugin.alarm.SnoozeListener;

/**
 * The exit dialog's buttons: cancel closes it and the workout resumes; ok leaves the workout
 * without resuming it.
 */
class ExitDialogListener implements SnoozeListener {
    final TrainActionFragment fragment;

    ExitDialogListener(TrainActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(AlertDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        // The flag is set before the dialog closes and the host activity finishes, which ends this
        // fragment too.
        fragment.pendingResume = true;
        dialog.dismiss();
        fragment.getActivity().finish();
    }
}
