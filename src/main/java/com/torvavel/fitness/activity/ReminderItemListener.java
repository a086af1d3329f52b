/*
 * Passes a row click's position to FitReminderActivity.openEditAlarm; long clicks are ignored, and
 * the clicked view is not used.
 */
package com.torvavel.fitness.activity;

import android.view.View;

import com.torvavel.fitness.listener.ItemClickListener;

/**
 * A row's edit icon opens that alarm in the editor.
 */
class ReminderItemListener implements ItemClickListener {
    final FitReminderActivity activity;

    ReminderItemListener(FitReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.openEditAlarm(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
