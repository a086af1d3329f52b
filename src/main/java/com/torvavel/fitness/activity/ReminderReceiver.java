/*
 * Calls FitReminderActivity.reloadAlarms for every broadcast it receives, whatever the intent
 * holds, so which broadcasts arrive depends on the filter it is registered with.
 */
package com.torvavel.fitness.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the reminder list when a one-time alarm has switched itself off.
 */
class ReminderReceiver extends BroadcastReceiver {
    final FitReminderActivity activity;

    ReminderReceiver(FitReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.reloadAlarms();
    }
}
