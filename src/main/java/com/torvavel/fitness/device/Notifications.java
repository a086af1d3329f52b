/*
 * Posts two custom-layout notifications and can remove one of them. showPushNotification shows the
 * given text and opens FitActionPlayActivity in the manner of a launcher intent.
 * showResidentNotification shows the kcal and time totals from AppConfig; tapping it opens
 * FitHomeActivity, and its cancel button opens FitSettingActivity. It is skipped when the
 * sp_notification_switch preference is off. The fixed ids pushId and residentId make each new post
 * replace the earlier one and let cancelResidentNotification remove the resident one.
 */
package com.torvavel.fitness.device;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.torvavel.fitness.activity.FitActionPlayActivity;
import com.torvavel.fitness.activity.FitHomeActivity;
import com.torvavel.fitness.activity.FitSettingActivity;
import com.torvavel.fitness.config.AppConfig;
import com.torvavel.fitness.workout.R;

public class Notifications {

	/**
	 * Ids are read when notify and cancel run, so a change affects only later calls, and a
	 * notification already posted under the old id stays.
	 */
	public static int pushId = 2;
	public static int residentId = 3;

	public static void showPushNotification(Context context, String txt) {
		try {
			// Build the custom layout
			RemoteViews cv = new RemoteViews(context.getPackageName(), R.layout.notification_pause_layout);
			cv.setTextViewText(R.id.pause_action_name, txt);
			// Show a customized notification
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			// setOngoing stops the user from swiping it away, and auto-cancel still removes it
			// when it is tapped.
			builder.setAutoCancel(true);
			builder.setOngoing(true);
			builder.setDefaults(8);
			builder.setSmallIcon(R.mipmap.ic_push);
			builder.setContent(cv);

			// Built like a launcher intent, so with FLAG_ACTIVITY_NEW_TASK a task already running
			// for the app is brought forward.
			Intent resultIntent = new Intent(Intent.ACTION_MAIN);
			resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resultIntent.setComponent(new ComponentName(context, FitActionPlayActivity.class));
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses and updates the same PendingIntent on
			// every post.
			PendingIntent pi = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pi);
			Notification notification = builder.build();
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(pushId, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 常驻通知栏运动数据
	 */
	public static void showResidentNotification(Context context) {
		// The switch defaults to on, so the notification is shown unless the preference has been
		// set to false.
		if(!PrefsUtil.getBoolean(context, "sp_notification_switch", true)){
			return;
		}
		try {
			RemoteViews cv = new RemoteViews(context.getPackageName(), R.layout.notification_resident_layout);
			// The totals are read when this runs, so the notification has to be posted again to
			// show new values.
			cv.setTextViewText(R.id.tv_notification_kcal, AppConfig.totalKcal + " KCAL");


			cv.setTextViewText(R.id.tv_notification_time, PrefsUtil.formatDuration(AppConfig.totalSeconds));


			Intent cancelIntent = new Intent(context, FitSettingActivity.class);
			// This and the content intent both use request code 0 but target different activities,
			// so they stay separate PendingIntents.
			PendingIntent cancelPendingIntent = PendingIntent.getActivity(context, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			cv.setOnClickPendingIntent(R.id.notification_cancel, cancelPendingIntent);

			// Show a customized notification
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setOngoing(true);
			builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
			builder.setSmallIcon(R.mipmap.ic_push);
			builder.setContent(cv);

			Intent intent = new Intent(context, FitHomeActivity.class);
			PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pi);

			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;

			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(residentId, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cancelResidentNotification(Context context){
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(residentId);
	}

}
