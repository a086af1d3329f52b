/*
 * Snooze dialog callback that simply dismisses the dialog on both cancel and confirm.
 */
package com.torvavel.fitness.device;

import android.support.v7.app.AlertDialog;

import com.torvavel.fitness.plugin.alarm.SnoozeListener;

final class DismissingDialogCallback implements SnoozeListener {

	@Override
	public void onCancel(AlertDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(AlertDialog dialog) {
		dialog.dismiss();
	}
}
