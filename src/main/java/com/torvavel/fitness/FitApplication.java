/*
 * Starts the app's shared services once per process and keeps a count of live activities. onCreate
 * sets up analytics, screen density scaling and the LitePal store first, then registers itself for
 * activity lifecycle callbacks, whose create and destroy events move activityCount. The step
 * service starts only while "sp_step_switch" is on. The hourly drink reminder is set or cancelled
 * to match "sp_drink_water_switch", and both switches count as on when never saved.
 */
package com.torvavel.fitness;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvavel.fitness.adscene.drinkwater.DrinkWaterAlarmService;
import com.torvavel.fitness.adscene.step.StepServiceStarter;
import com.torvavel.fitness.analytics.Analytics;
import com.torvavel.fitness.device.DensityScaler;
import com.torvavel.fitness.device.PrefsUtil;

import org.litepal.LitePal;

/**
 * Starts the app's services: analytics, screen density, the alarm store, and, while their
 * switches are on, the step counter and the drink-water reminder. It also counts the activities
 * that are alive.
 */
public class FitApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities created minus activities destroyed; zero when none are alive.
     */
    private int activityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        Analytics.getInstance(this).init();
        DensityScaler.init(this, 360);
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(this);
        if (PrefsUtil.getBoolean(this, "sp_step_switch", true)) {
            StepServiceStarter.startServiceDelayed(this);
        }
        scheduleDrinkReminder();
    }

    /**
     * The reminder service runs every hour while "sp_drink_water_switch" is on; otherwise any
     * schedule from an earlier start is cancelled.
     */
    private void scheduleDrinkReminder() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The same request code, target and flag are built on every start, so cancel matches the
        // alarm that an earlier start set.
        PendingIntent reminder = PendingIntent.getService(this, 0,
                new Intent(this, DrinkWaterAlarmService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (PrefsUtil.getBoolean(this, "sp_drink_water_switch", true)) {
            // First run one hour from now, then every hour; RTC_WAKEUP wakes the device for each
            // run.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
                    AlarmManager.INTERVAL_HOUR, reminder);
        } else {
            alarmManager.cancel(reminder);
        }
    }

    public int getActivityCount() {
        return activityCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCount++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityCount--;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
