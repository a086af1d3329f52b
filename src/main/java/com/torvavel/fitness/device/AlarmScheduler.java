/*
 * Schedules and cancels alarm broadcasts for stored AlarmClock records, and works out when they
 * should fire; it also has two time-formatting helpers and a click debounce. scheduleAlarm packs
 * the alarm's fields into an Intent for AlarmBroadcast, wraps it in a PendingIntent keyed by the
 * alarm id, and gives AlarmManager the time from computeTriggerTime. cancelAlarm rebuilds a
 * matching PendingIntent from the same id and component so AlarmManager can find and drop it.
 * lastClickTime is the only state, shared by every caller of isFastClick.
 */
package com.torvavel.fitness.device;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.torvavel.fitness.db.AlarmClock;
import com.torvavel.fitness.rcv.AlarmBroadcast;

import java.util.Calendar;

public class AlarmScheduler {
    /**
     * Elapsed-realtime stamp of the last click isFastClick accepted; it starts at 0.
     */
    private static long lastClickTime;

    /**
     * 设置闹铃定时
     */
    @TargetApi(19)
    public static void scheduleAlarm(Context context, AlarmClock alarmClock) {
        Intent alarmIntent = new Intent(context, AlarmBroadcast.class);
        // 传递参数
        alarmIntent.putExtra("alarm_id", alarmClock.getId());
        alarmIntent.putExtra("alarm_hour", alarmClock.getHour());
        alarmIntent.putExtra("alarm_minute", alarmClock.getMinute());
        alarmIntent.putExtra("alarm_repeat", alarmClock.getRepeat());
        alarmIntent.putExtra("alarm_weeks", alarmClock.getWeeks());
        alarmIntent.putExtra("alarm_ring", alarmClock.isRing());
        alarmIntent.putExtra("alarm_vibrate", alarmClock.isVibrate());
        alarmIntent.putExtra("alarm_onOff", alarmClock.isOnOff());
        // The request code is the alarm id, so each alarm has its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras when the same alarm is scheduled again.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmClock.getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerTime = computeTriggerTime(alarmClock.getHour(), alarmClock.getMinute(), alarmClock.getWeeks());
        // From API 19 a plain set may be delivered late, so setExact is used there to fire on the
        // computed minute; RTC_WAKEUP wakes the device for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    /**
     * 取消闹铃计划
     */
    public static void cancelAlarm(Context context, int id) {
        // Extras take no part in PendingIntent matching, so an Intent with just the same component
        // and request code finds the alarm that scheduleAlarm set.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, id, new Intent(context, AlarmBroadcast.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(alarmIntent);
    }

    /**
     * 计算触发时间
     */
    public static long computeTriggerTime(int hour, int min, String weeks) {
        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long todayTime = cal.getTimeInMillis();
        if (weeks == null) { // none
            if (todayTime > now) { // today
                return todayTime;
            } else { // tomorrow
                cal.add(Calendar.DATE, 1);
                return cal.getTimeInMillis();
            }
        } else { // week
            long dayTime = 0;
            long earliest = 0;
            String[] days = weeks.split(",");
            for (String item : days) {
                cal.set(Calendar.DAY_OF_WEEK, Integer.parseInt(item));
                dayTime = cal.getTimeInMillis();
                if (dayTime <= now) {
                    // 604800000 ms is seven days (7 × 24 × 3600 × 1000).
                    dayTime += 604800000L;
                }
                // 0 means no candidate yet; the first day seeds the minimum.
                if (earliest == 0) {
                    earliest = dayTime;
                } else {
                    earliest = Math.min(dayTime, earliest);
                }
            }
            return earliest;
        }
    }

    /**
     * 格式化时间
     */
    public static String formatTime(int hour, int min) {
        return padTwoDigits(hour) + ":" + padTwoDigits(min);
    }

    /**
     * Adds a zero only to one-character numbers, so 7 gives "07" and 12 gives "12"; -5 already has
     * two characters and comes back as "-5".
     */
    public static String padTwoDigits(int digit) {
        if (String.valueOf(digit).length() == 1) {
            return "0" + digit;
        } else {
            return String.valueOf(digit);
        }
    }

    /**
     * Returns true for a click within 500 ms of the last accepted one and leaves the stamp alone,
     * so quick taps are measured against the first accepted tap. Otherwise it records the time and
     * returns false.
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if ((time - lastClickTime) <= 500L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
