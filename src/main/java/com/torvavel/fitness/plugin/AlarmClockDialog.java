/*
 * Builds the alarm dialog from a fixed layout and theme, and routes its two buttons to a
 * SnoozeListener. The constructor sets the layout, show() creates the dialog and then binds the
 * buttons on it, and onClick forwards the cancel or start press, along with that dialog, to
 * whichever listener is set at click time.
 */
package com.torvavel.fitness.plugin;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.torvavel.fitness.plugin.alarm.SnoozeListener;
import com.torvavel.fitness.workout.R;

public class AlarmClockDialog extends AlertDialog.Builder implements View.OnClickListener {

    /**
     * The dialog from the latest show(); it stays null until then and is what the listener
     * receives.
     */
    private AlertDialog dialog;
    private Context context = null;
    private SnoozeListener listener;

    public AlarmClockDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setLayout();
    }

    private void initViews() {
        bindClickListeners();
    }

    private void bindClickListeners() {
        dialog.findViewById(R.id.alarm_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.alarm_start).setOnClickListener(this);
    }

    private void setLayout() {
        super.setView(R.layout.dialog_alarm_clock_layout);
    }

    public void setListener(SnoozeListener listener) {
        this.listener = listener;
    }

    /**
     * Views are looked up on the dialog returned by super.show(), so listeners can only be bound
     * after it returns. Each call binds them on that dialog.
     */
    @Override
    public AlertDialog show() {
        dialog = super.show();
        initViews();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view match neither branch, and a press with no listener set is
        // ignored here.
        int id = v.getId();
        if (id == R.id.alarm_cancel) {
            if (listener != null) {
                listener.onCancel(dialog);
            }
        } else if (id == R.id.alarm_start) {
            if (listener != null) {
                listener.onConfirm(dialog);
            }
        }
    }
}
