/*
 * Edits one AlarmClock on one screen and hands it back through the activity result. parseIntent
 * takes the alarm from the intent or makes one at the current time. initViews copies its hour,
 * minute, days and switches into the widgets. save reads them back, rebuilds the days string and
 * repeat label, switches the alarm on and returns it. Repeat days are stored as Calendar day
 * numbers joined by commas.
 */
package com.torvavel.fitness.activity;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.torvavel.fitness.base.LoadingActivity;
import com.torvavel.fitness.db.AlarmClock;
import com.torvavel.fitness.workout.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Edits the alarm passed under "alarm_clock", or a new one: its time, repeat days, ring and
 * vibrate. Save returns it under "alarm_clock" with RESULT_OK; cancel returns nothing.
 */
public class FitAlarmEditActivity extends LoadingActivity {

    /** Check boxes for Calendar.SUNDAY (1) to Calendar.SATURDAY (7), in that order. */
    private static final int[] DAY_IDS = {R.id.edit_alarm_sun, R.id.edit_alarm_mon,
            R.id.edit_alarm_tue, R.id.edit_alarm_wed, R.id.edit_alarm_thu, R.id.edit_alarm_fri,
            R.id.edit_alarm_sat};

    private AlarmClock alarm;
    private TimePicker timePicker;
    private SwitchCompat ringSwitch;
    private SwitchCompat vibrateSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_edit_layout;
    }

    @Override
    public void setupToolbar() {
        toolbar.setTitle(R.string.remind_time_setting);
    }

    @Override
    public void parseIntent() {
        alarm = getIntent().getParcelableExtra("alarm_clock");
        if (alarm == null) {
            Calendar now = Calendar.getInstance();
            // A new alarm starts at the current hour and minute with no repeat days.
            alarm = new AlarmClock(0, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                    null, null, true, true, true);
        }
    }

    @Override
    public void initViews() {
        timePicker = findViewById(R.id.edit_alarm_time_picker);
        timePicker.setIs24HourView(true);
        timePicker.setHour(alarm.getHour());
        timePicker.setMinute(alarm.getMinute());
        // Commas are added on both ends so each day matches whole: "1,3" becomes ",1,3,", which
        // checks Sunday and Tuesday.
        String weeks = alarm.getWeeks() == null ? "" : "," + alarm.getWeeks() + ",";
        for (int day = 1; day <= 7; day++) {
            ((CheckBox) findViewById(DAY_IDS[day - 1])).setChecked(weeks.contains("," + day + ","));
        }
        ringSwitch = findViewById(R.id.edit_alarm_ring_switch);
        ringSwitch.setChecked(alarm.isRing());
        vibrateSwitch = findViewById(R.id.edit_alarm_vibrate_switch);
        vibrateSwitch.setChecked(alarm.isVibrate());
        findViewById(R.id.edit_alarm_save).setOnClickListener(v -> save());
        findViewById(R.id.edit_alarm_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    private void save() {
        StringBuilder weeks = new StringBuilder();
        StringBuilder repeat = new StringBuilder();
        // Indexed by the Calendar day number, so day 2 gives the short name of Monday in the
        // device locale.
        String[] dayNames = new DateFormatSymbols().getShortWeekdays();
        for (int day = 1; day <= 7; day++) {
            if (((CheckBox) findViewById(DAY_IDS[day - 1])).isChecked()) {
                weeks.append(weeks.length() == 0 ? "" : ",").append(day);
                repeat.append(repeat.length() == 0 ? "" : " ").append(dayNames[day]);
            }
        }
        alarm.setHour(timePicker.getHour());
        alarm.setMinute(timePicker.getMinute());
        alarm.setWeeks(weeks.length() == 0 ? null : weeks.toString());
        // With all seven days the string is "1,2,3,4,5,6,7", 13 characters, so that length alone
        // means every day. No days gives the once label. Monday and Wednesday give weeks "2,4" and
        // their short names joined by a space.
        alarm.setRepeat(weeks.length() == 0 ? getString(R.string.repeat_once)
                : weeks.length() == 13 ? getString(R.string.repeat_every_day) : repeat.toString());
        alarm.setRing(ringSwitch.isChecked());
        alarm.setVibrate(vibrateSwitch.isChecked());
        // A saved alarm is always switched on, even one that was off before editing.
        alarm.setOnOff(true);
        setResult(RESULT_OK, new Intent().putExtra("alarm_clock", alarm));
        finish();
    }
}
