/*
 * Callbacks for the snooze dialog's cancel and OK buttons, each given the dialog so the handler
 * can dismiss it.
 */
package com.torvavel.fitness.plugin.alarm;

import android.support.v7.app.AlertDialog;

public interface SnoozeListener {
    void onCancel(AlertDialog dialog);

    void onConfirm(AlertDialog dialog);
}
