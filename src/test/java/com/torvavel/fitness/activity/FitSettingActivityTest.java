/*
 * Drives the settings screen and the exit screen through Robolectric and checks what each control
 * leaves behind: notifications posted or cancelled, values kept in PrefsUtil and
 * BeginnerTrainStore, and whether the exit screen finishes. Every test calls LaunchApp.prepareHost
 * first, so the app's shared state is set up before any activity is built.
 */
package com.torvavel.fitness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;

import com.torvavel.fitness.LaunchApp;
import com.torvavel.fitness.adscene.step.TargetStepDialog;
import com.torvavel.fitness.device.BeginnerTrainStore;
import com.torvavel.fitness.device.Notifications;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.workout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FitSettingActivityTest {

    @Before
    public void setUp() {
        LaunchApp.prepareHost();
    }

    @Test
    public void theNotificationSwitchPostsAndCancelsTheResidentNotification() {
        FitSettingActivity settings = Robolectric.buildActivity(FitSettingActivity.class).setup().get();
        NotificationManager manager = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        SwitchCompat toggle = settings.findViewById(R.id.setting_notification_switch);
        // The switch starts checked; turning it off and back on must post the resident
        // notification again, not merely keep an earlier one.
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        toggle.setChecked(true);
        assertNotNull(shadowOf(manager).getNotification(Notifications.residentId));
        toggle.setChecked(false);
        // The default passed is true, so reading false proves that a false value was actually
        // stored.
        assertFalse(PrefsUtil.getBoolean(settings, "sp_notification_switch", true));
        assertNull(shadowOf(manager).getNotification(Notifications.residentId));
    }

    @Test
    public void unitsStepGoalAndResetAreKept() {
        FitSettingActivity settings = Robolectric.buildActivity(FitSettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_unit_metric).performClick();
        // Metric is stored as 1 and imperial as 2, and each click overwrites the other.
        assertEquals(1, PrefsUtil.getInt(settings, "sp_weight_and_height_unit"));
        settings.findViewById(R.id.setting_unit_imperial).performClick();
        assertEquals(2, PrefsUtil.getInt(settings, "sp_weight_and_height_unit"));

        settings.findViewById(R.id.setting_step_goal_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TargetStepDialog);

        // Day 4 and progress 5 for plan "3" are saved first so the reset has something to undo;
        // afterwards the last day is back to 1 and the progress to 0.
        BeginnerTrainStore.saveLastDay(settings, 4, 1);
        BeginnerTrainStore.saveProgress(settings, "3", 5, 1);
        settings.findViewById(R.id.setting_reset_layout).performClick();
        assertEquals(1, BeginnerTrainStore.getLastDay(settings, 1));
        assertEquals(0, BeginnerTrainStore.getProgress(settings, "3", 1));
    }

    @Test
    public void theExitScreenClosesAfterTwoSecondsOnlyWhileInFront() {
        ActivityController<FitExitActivity> exit = Robolectric.buildActivity(FitExitActivity.class).setup();
        // While paused, three seconds of main-looper time pass without the screen finishing, so
        // its timer does not run in the background.
        exit.pause();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(exit.get().isFinishing());
        exit.resume();
        // After resume, 1.9 s is not enough and a further 0.2 s (2.1 s in all) is, which pins the
        // delay at about two seconds counted from resume.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertFalse(exit.get().isFinishing());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(exit.get().isFinishing());
    }
}
