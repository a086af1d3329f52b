/*
 * Drives the reminder screen through its editor, the alarm receiver and the scheduler's helpers,
 * checking both the stored alarms and the system alarms they schedule. Each test starts from
 * prepareHost and a freshly built reminder screen. edit must follow a tap that started the editor:
 * it consumes that start, fills in the editor, saves, and returns the result to the reminder
 * screen as the system would. Stored alarms are read from the AlarmDao singleton, and scheduled
 * alarms from the AlarmManager's Robolectric shadow.
 */
package com.torvavel.fitness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.torvavel.fitness.LaunchApp;
import com.torvavel.fitness.db.AlarmClock;
import com.torvavel.fitness.db.AlarmDao;
import com.torvavel.fitness.device.AlarmScheduler;
import com.torvavel.fitness.device.AlertPlayer;
import com.torvavel.fitness.rcv.AlarmBroadcast;
import com.torvavel.fitness.workout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FitReminderActivityTest {

    private FitReminderActivity reminders;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        LaunchApp.prepareHost();
        reminders = Robolectric.buildActivity(FitReminderActivity.class).setup().get();
        // Taps within 500 ms of the clock's start would count as repeats.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        alarms = (AlarmManager) reminders.getSystemService(Context.ALARM_SERVICE);
    }

    /** Runs the editor on the reminder screen's request and hands its result back. */
    private void edit(int requestCode, int hour, int... days) throws InterruptedException {
        Intent request = shadowOf(reminders).getNextStartedActivity();
        assertEquals(FitAlarmEditActivity.class.getName(), request.getComponent().getClassName());
        FitAlarmEditActivity editor = Robolectric.buildActivity(FitAlarmEditActivity.class, request).setup().get();
        ((TimePicker) editor.findViewById(R.id.edit_alarm_time_picker)).setHour(hour);
        // The ids follow Calendar's day numbers, Sunday 1 to Saturday 7, so a day constant minus
        // one picks its box.
        int[] ids = {R.id.edit_alarm_sun, R.id.edit_alarm_mon, R.id.edit_alarm_tue, R.id.edit_alarm_wed,
                R.id.edit_alarm_thu, R.id.edit_alarm_fri, R.id.edit_alarm_sat};
        // Every box is cleared first so that only the days passed in stay checked; with none
        // passed, the alarm is saved as one-time.
        for (int day = 1; day <= 7; day++) {
            ((CheckBox) editor.findViewById(ids[day - 1])).setChecked(false);
        }
        for (int day : days) {
            ((CheckBox) editor.findViewById(ids[day - 1])).setChecked(true);
        }
        editor.findViewById(R.id.edit_alarm_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // receiveResult passes the editor's result intent to the reminder screen's result
        // handling, paired with the original request.
        shadowOf(reminders).receiveResult(request, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // 300 ms lets the list and database updates that follow the result finish.
        LaunchApp.runUntil(() -> false, 300);
    }

    private RecyclerView.ViewHolder row(int position) throws InterruptedException {
        RecyclerView list = reminders.findViewById(R.id.list_view);
        LaunchApp.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 1000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void addEditSwitchOffAndDeleteAnAlarm() throws Exception {
        reminders.findViewById(R.id.reminder_activity_add_textView).performClick();
        edit(1, 7, Calendar.MONDAY, Calendar.WEDNESDAY);
        AlarmClock added = AlarmDao.getInstance().getAllAlarms().get(0);
        assertEquals(7, added.getHour());
        // Monday and Wednesday are stored as their Calendar numbers, 2 and 4, joined by a comma.
        assertEquals("2,4", added.getWeeks());
        assertTrue(added.isOnOff());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // 600 ms puts this tap past the 500 ms window that follows the add tap.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("Edit", row(0).itemView.findViewById(R.id.alarm_list_edit_imageView).getContentDescription());
        assertEquals("Delete", row(0).itemView.findViewById(R.id.alarm_list_delete_btn).getContentDescription());
        row(0).itemView.findViewById(R.id.alarm_list_edit_imageView).performClick();
        edit(2, 18);
        AlarmClock edited = AlarmDao.getInstance().getAllAlarms().get(0);
        // An edit keeps the alarm's id, so it updates the stored row rather than adding a new one.
        assertEquals(added.getId(), edited.getId());
        assertEquals(18, edited.getHour());
        // With no days checked, the weeks are null and the repeat label is the once string.
        assertNull(edited.getWeeks());
        assertEquals(reminders.getString(R.string.repeat_once), edited.getRepeat());

        ((SwitchCompat) row(0).itemView.findViewById(R.id.toggle_btn)).setChecked(false);
        assertFalse(AlarmDao.getInstance().getAllAlarms().get(0).isOnOff());
        // Switching the alarm off both stores the change and cancels the scheduled system alarm.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        row(0).itemView.findViewById(R.id.alarm_list_delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion after the confirmation may finish later, so the empty list is polled for up to
        // 200 ms.
        assertTrue(LaunchApp.runUntil(() -> AlarmDao.getInstance().getAllAlarms().isEmpty(), 200));
    }

    @Test
    public void cancellingTheEditorAddsNothing() {
        reminders.findViewById(R.id.reminder_activity_add_textView).performClick();
        Intent request = shadowOf(reminders).getNextStartedActivity();
        FitAlarmEditActivity editor = Robolectric.buildActivity(FitAlarmEditActivity.class, request).setup().get();
        editor.findViewById(R.id.edit_alarm_cancel).performClick();
        // The editor's own cancel result is passed back, and it must not add an alarm.
        shadowOf(reminders).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(AlarmDao.getInstance().getAllAlarms().isEmpty());
    }

    @Test
    public void aOneTimeAlarmRingsAndSwitchesItselfOff() throws Exception {
        AlarmClock alarm = new AlarmClock(0, 8, 0, "Once", null, true, true, true);
        AlarmDao.getInstance().addAlarm(alarm);
        // No alarm_weeks extra is put, so the receiver reads null weeks and takes its one-time
        // branch. The id is read after addAlarm has stored the alarm.
        Intent fired = new Intent().putExtra("alarm_id", alarm.getId()).putExtra("alarm_hour", 8)
                .putExtra("alarm_ring", true).putExtra("alarm_vibrate", true).putExtra("alarm_onOff", true);
        new AlarmBroadcast().onReceive(RuntimeEnvironment.getApplication(), fired);
        LaunchApp.runUntil(() -> false, 200);

        assertFalse(AlarmDao.getInstance().getAllAlarms().get(0).isOnOff());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.workout.AlarmClockOff".equals(i.getAction())));
        // The receiver started the ring screen from the application context, so the start is
        // recorded on the application's shadow.
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FitAlarmActivity.class.getName(), ring.getComponent().getClassName());

        FitAlarmActivity screen = Robolectric.buildActivity(FitAlarmActivity.class, ring).setup().get();
        // Setting up the ring screen is expected to start playback, which is checked through the
        // player field.
        assertTrue(ringing());
        // Cancelling in the screen's dialog must stop playback and finish the screen within 200
        // ms.
        ShadowDialog.getLatestDialog().findViewById(R.id.alarm_cancel).performClick();
        assertTrue(LaunchApp.runUntil(screen::isFinishing, 200));
        assertFalse(ringing());
    }

    /**
     * Reads the private player field of the AlertPlayer singleton; a player that has not been
     * created yet counts as not ringing.
     */
    private static boolean ringing() throws ReflectiveOperationException {
        java.lang.reflect.Field player = AlertPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        Object mediaPlayer = player.get(AlertPlayer.getInstance(RuntimeEnvironment.getApplication()));
        return mediaPlayer != null && ((android.media.MediaPlayer) mediaPlayer).isPlaying();
    }

    @Test
    public void triggerTimesFollowTheClockAndTheWeekDays() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // The current hour and minute have already begun, so the trigger falls on the next day. It
        // is less than 24 h ahead by the seconds already elapsed, and more than 23 h ahead.
        long tomorrow = AlarmScheduler.computeTriggerTime(hour, minute, null) - now.getTimeInMillis();
        assertTrue(tomorrow > TimeUnit.HOURS.toMillis(23) && tomorrow <= TimeUnit.DAYS.toMillis(1));
        now.add(Calendar.HOUR_OF_DAY, 1);
        // now is an hour ahead, so subtracting it and adding the hour back measures from the real
        // current time. At 10:15:30 the trigger is 11:15:00, which is 59.5 minutes ahead.
        long inAnHour = AlarmScheduler.computeTriggerTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), null)
                - now.getTimeInMillis() + TimeUnit.HOURS.toMillis(1);
        assertTrue(inAnHour > 0 && inAnHour <= TimeUnit.HOURS.toMillis(1));
        // A week list naming all seven days gives the same trigger as a one-time alarm.
        assertEquals(AlarmScheduler.computeTriggerTime(hour, minute, null),
                AlarmScheduler.computeTriggerTime(hour, minute, "1,2,3,4,5,6,7"));
        assertEquals("05", AlarmScheduler.padTwoDigits(5));
        // Single digits get a leading zero, and a negative value keeps its sign without padding.
        assertEquals("-5", AlarmScheduler.padTwoDigits(-5));
    }

    @Test
    public void aSecondClickAtOnceIsAFastClick() {
        // The first call's result is ignored because it depends on the previous click time; the
        // second call, made at once after it, must count as fast.
        AlarmScheduler.isFastClick();
        assertTrue(AlarmScheduler.isFastClick());
    }
}
