package com.torvavel.fitness.device;

import android.content.DialogInterface;

/**
 * Dismiss listener that does nothing, since dismissal needs no follow-up.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * This method will be invoked when the dialog is dismissed.
	 *
	 * @param dialog The dialog that was dismissed will be passed into the
	 *               method.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Do nothing
	}
}
