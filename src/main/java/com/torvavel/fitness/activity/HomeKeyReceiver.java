/*
 * Receiver held by FitActionPlayActivity that reacts only to broadcasts whose "reason" extra is
 * "homekey".
 */
package com.torvavel.fitness.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvavel.fitness.device.Notifications;

/**
 * Watches for the home key during a workout and posts the pause notification naming the current
 * action, whose tap brings the player back.
 */
class HomeKeyReceiver extends BroadcastReceiver {
    final FitActionPlayActivity activity;

    HomeKeyReceiver(FitActionPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is posted until the activity has an actionPlan, since the notification needs its
        // current action name.
        if ("homekey".equals(intent.getStringExtra("reason")) && activity.actionPlan != null) {
            Notifications.showPushNotification(activity, activity.actionPlan.getCurrentActionName());
        }
    }
}
