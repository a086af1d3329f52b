/*
 * Shows a snooze dialog built from a fixed layout with cancel and OK buttons, and reports each tap
 * to a SnoozeListener together with the shown AlertDialog. The layout is set in the constructor,
 * but the buttons can only be found after show() has created the dialog. show() therefore stores
 * the dialog first and then binds the click listeners. Dismissing is left to the listener.
 */
package com.torvavel.fitness.plugin;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.torvavel.fitness.plugin.alarm.SnoozeListener;
import com.torvavel.fitness.workout.R;

public class SnoozeDialog extends AlertDialog.Builder implements View.OnClickListener {
    private Context context = null;
    private AlertDialog dialog;
    /**
     * Optional; taps are ignored while it is null.
     */
    private SnoozeListener listener;

    public SnoozeDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setLayout();
    }

    private void setLayout() {
        super.setView(R.layout.dialog_snooze_layout);
    }

    private void setUp() {
        bindClickListeners();
    }

    /**
     * Needs this.dialog, so this can only run after show() has stored it.
     */
    private void bindClickListeners() {
        this.dialog.findViewById(R.id.snooze_cancel).setOnClickListener(this);
        this.dialog.findViewById(R.id.snooze_ok).setOnClickListener(this);
    }

    public void setListener(SnoozeListener listener) {
        this.listener = listener;
    }

    @Override
    public AlertDialog show() {
        // super.show() creates and displays the dialog, after which findViewById can reach the
        // inflated buttons.
        this.dialog = super.show();
        setUp();
        return this.dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.snooze_cancel) {
            SnoozeListener snoozeListener = this.listener;
            if (snoozeListener != null) {
                snoozeListener.onCancel(this.dialog);
            }
        } else if (id == R.id.snooze_ok) {
            SnoozeListener snoozeListener = this.listener;
            if (snoozeListener != null) {
                snoozeListener.onConfirm(this.dialog);
            }
        }
    }
}
