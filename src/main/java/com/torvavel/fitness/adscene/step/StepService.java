/*
 * Runs a foreground step counter and keeps today's count in StepDbHelper. onCreate posts the
 * notification and loads today's saved steps into totalSteps. It then hooks StepCounter's detector
 * to the accelerometer, registers StepScreenReceiver for screen, time and shutdown events, and
 * starts a one-second StepTimerTask and the timerInterval update. flushSteps saves, redraws the
 * notification and restarts the interval, in that order. The figure shown and saved is always
 * totalSteps plus currentSteps, and onDestroy saves once more before releasing the timer, handler,
 * receiver and sensor.
 */
package com.torvavel.fitness.adscene.step;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.torvavel.fitness.activity.FitHomeActivity;
import com.torvavel.fitness.adscene.step.counter.StepCounter;
import com.torvavel.fitness.config.AppConfig;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.workout.R;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * Counts steps in the foreground: StepCounter listens to the accelerometer, the notification
 * shows today's steps against the goal, and the day's total is kept in StepDbHelper on the
 * screen, time and date events and every timerInterval.
 */
public class StepService extends Service {

    final String TAG = "StepService";
    /**
     * One id for startForeground and every later notify, so each update replaces the same
     * notification.
     */
    static final int NOTIFICATION_ID = 100;
    /**
     * 30 000 ms between updateRunnable runs.
     */
    static int timerInterval = 1000 * 30;
    static int idleLimit = 10;

    /** Steps counted since the service started, or since the day changed. */
    int currentSteps;
    /** Steps saved earlier today, plus any StepTimerTask adds. */
    int totalSteps;
    boolean resumePending;
    boolean idleMode;
    int idleTicks;

    private int today;
    private StepCounter counter;
    private StepScreenReceiver receiver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateRunnable = new StepUpdateRunnable(this);
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, buildNotification());
        today = today();
        List<StepRecord> records = StepDbHelper.getInstance(this).queryRecords(today, today);
        // Only the first row of today's query is read; with no row yet the day starts at 0.
        totalSteps = records.isEmpty() ? 0 : records.get(0).getSteps();
        counter = new StepCounter();
        counter.setListener(new ServiceStepListener(this));
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_UI sets the rate at which the counter's detector receives samples.
        sensorManager.registerListener(counter.getDetector(), accelerometer,
                SensorManager.SENSOR_DELAY_UI);
        receiver = new StepScreenReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, filter);
        timer = new Timer();
        // Ticks every second after a one-second delay; the Timer runs the task on its own thread,
        // not the main one.
        timer.schedule(new StepTimerTask(this), 1000, 1000);
        restartTimer();
    }

    /**
     * A start while running marks a resume for StepTimerTask.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set on every start request, the first one included; START_STICKY asks the system to
        // recreate the service after it is killed.
        resumePending = true;
        return START_STICKY;
    }

    final void updateSteps() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Rebuilds the whole notification so its title shows the latest totalSteps plus
        // currentSteps.
        manager.notify(NOTIFICATION_ID, buildNotification());
    }

    /**
     * Writes today's row, inserting it on the day's first save. A new day starts from zero.
     */
    final void saveSteps() {
        int date = today();
        // A date change zeroes totalSteps and the counter's total before saving, so the new day's
        // row starts without yesterday's saved steps.
        if (date != today) {
            today = date;
            totalSteps = 0;
            counter.setTotalSteps(0);
        }
        StepDbHelper db = StepDbHelper.getInstance(this);
        int steps = totalSteps + currentSteps;
        // updateStep returns 0 when no row matched, which happens on the day's first save; for
        // example, 1200 saved plus 350 counted writes 1550.
        if (db.updateStep(today, steps, 0) == 0) {
            db.insertStep(today, steps, 0);
        }
    }

    final void restartTimer() {
        // Removing first keeps a single pending update, so each flush pushes the next one a full
        // 30 s away.
        handler.removeCallbacks(updateRunnable);
        handler.postDelayed(updateRunnable, timerInterval);
    }

    final void flushSteps() {
        saveSteps();
        updateSteps();
        restartTimer();
    }

    private Notification buildNotification() {
        String channel = "step";
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channel,
                    getString(R.string.step_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // The goal comes from "sp_target_step", or from AppConfig.stepGoal when that is unset.
        int goal = PrefsUtil.getPrefInt(this, "sp_target_step", AppConfig.stepGoal);
        PendingIntent open = PendingIntent.getActivity(this, 0,
                new Intent(this, FitHomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.mipmap.ic_push)
                .setContentTitle(getString(R.string.step_today, totalSteps + currentSteps))
                .setContentText(getString(R.string.step_goal, goal))
                .setContentIntent(open)
                .setOngoing(true)
                .build();
    }

    private static int today() {
        // The formatted date must be digits only to parse, and the int it gives is also today's
        // row key in StepDbHelper.
        return Integer.parseInt(AppConfig.dateFormat.format(Calendar.getInstance().getTime()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves before teardown so the steps counted since the last flush are kept.
        saveSteps();
        timer.cancel();
        handler.removeCallbacks(updateRunnable);
        unregisterReceiver(receiver);
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(counter.getDetector());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null gives callers no interface.
        return null;
    }
}
