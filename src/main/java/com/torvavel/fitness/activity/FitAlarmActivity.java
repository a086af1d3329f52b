/*
 * Shows an alarm over the lock screen. initView reads the alarm from the intent, opens an
 * AlarmClockDialog with dismiss and callback listeners, and starts the default ring sound. A dim
 * wake lock that also wakes the device is held while the activity is in the foreground and
 * released in onPause.
 */
package com.torvavel.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import com.torvavel.fitness.base.LoadingActivity;
import com.torvavel.fitness.db.AlarmClock;
import com.torvavel.fitness.device.AlertPlayer;
import com.torvavel.fitness.plugin.AlarmClockDialog;
import com.torvavel.fitness.workout.R;

public class FitAlarmActivity extends LoadingActivity {

    private PowerManager.WakeLock wakeLock;

    private void startAlarm(AlarmClock alarmClock) {
        AlarmClockDialog alarmDialog = new AlarmClockDialog(this);
        alarmDialog.setOnDismissListener(new AlarmDismissListener(this));
        alarmDialog.setListener(new AlarmDialogCallback(this));
        alarmDialog.show();

        // Ring and vibrate follow the alarm's own flags; without an alarm extra both are on.
        if (alarmClock != null) {
            boolean ring = alarmClock.isRing();
            boolean vibrate = alarmClock.isVibrate();
            AlertPlayer.getInstance(this).play(R.raw.alarm_clock_ring_default, ring, vibrate, true);
        } else {
            AlertPlayer.getInstance(this).play(R.raw.alarm_clock_ring_default, true, true, true);
        }
    }

    private void acquireWakeLock() {
        // The null check stops a second lock from being created on repeated resumes, and
        // releaseWakeLock nulls the field so the next resume builds a fresh one.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, FitAlarmActivity.class.getCanonicalName());
            this.wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags are added before super.onCreate, so the window can appear over the lock
        // screen, dismiss the keyguard and turn the screen on from the start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        // This is null when the extra is absent, and startAlarm then uses its defaults.
        AlarmClock alarmClock = intent.getParcelableExtra("alarm_clock");
        startAlarm(alarmClock);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_layout;
    }
}
