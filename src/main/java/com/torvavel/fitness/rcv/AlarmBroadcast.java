/*
 * Handles an alarm broadcast: it rebuilds the alarm from the intent's extras, starts the ringing
 * screen, and then either sets the alarm again or switches it off.
 */
package com.torvavel.fitness.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvavel.fitness.activity.FitAlarmActivity;
import com.torvavel.fitness.db.AlarmClock;
import com.torvavel.fitness.db.AlarmDao;
import com.torvavel.fitness.device.AlarmScheduler;
import com.torvavel.fitness.device.PrefsUtil;

/**
 * Fires at an alarm's time, as AlarmScheduler set it. It rings the alarm screen while the
 * exercise reminder switch is on, schedules a weekly alarm again, and switches a one-time alarm
 * off, telling the reminder list with "com.workout.AlarmClockOff".
 */
public class AlarmBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Absent extras read as 0 for the numbers, true for the flags and null for the repeat and
        // week strings, and null weeks send the alarm down the one-time branch below.
        AlarmClock alarm = new AlarmClock(intent.getIntExtra("alarm_id", 0),
                intent.getIntExtra("alarm_hour", 0), intent.getIntExtra("alarm_minute", 0),
                intent.getStringExtra("alarm_repeat"), intent.getStringExtra("alarm_weeks"),
                intent.getBooleanExtra("alarm_ring", true),
                intent.getBooleanExtra("alarm_vibrate", true),
                intent.getBooleanExtra("alarm_onOff", true));
        // The switch defaults to true, so an unset preference still rings.
        if (PrefsUtil.getBoolean(context, "sp_exercise_switch", true)) {
            Intent ring = new Intent(context, FitAlarmActivity.class);
            ring.putExtra("alarm_clock", alarm);
            // A receiver's context is not an activity, so this flag is needed to start one from
            // it.
            ring.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(ring);
        }
        if (alarm.getWeeks() != null) {
            AlarmScheduler.scheduleAlarm(context, alarm);
        } else {
            // The stored row is found by the id carried in the intent, and the broadcast lets an
            // open reminder list update its switch.
            AlarmDao.getInstance().updateOnOff(false, alarm.getId());
            context.sendBroadcast(new Intent("com.workout.AlarmClockOff"));
        }
    }
}
