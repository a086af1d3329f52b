package com.torvavel.fitness.device;

import android.support.v7.app.n;

import com.torvavel.fitness.plugin.alarm.SnoozeListener;

/**
 * Both snooze callbacks just dismiss the dialog, with no other action.
 */
final class DismissingDialogCallback implements SnoozeListener {

	@Override
	public void onCancel(n dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(n dialog) {
		dialog.dismiss();
	}
}
