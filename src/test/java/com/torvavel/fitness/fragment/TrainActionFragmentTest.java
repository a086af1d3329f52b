/*
 * Plays workout days through FitHomeActivity, FitActionPlayActivity and its TrainActionFragment,
 * checking the position text, rep progress, progress saved in BeginnerTrainStore, background
 * music, the exit dialog and the notifications. openDay starts every test the way a user does,
 * tapping a day on the home list and building the player from the intent it fires. Reps are driven
 * by hand through countReps after the fragment's actionPlayer is paused, so only those events
 * advance the current action. Tests that need real timing put the duration scale back to full
 * pace.
 */
package com.torvavel.fitness.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;

import com.torvavel.fitness.LaunchApp;
import com.torvavel.fitness.activity.FitActionPlayActivity;
import com.torvavel.fitness.activity.FitHomeActivity;
import com.torvavel.fitness.activity.FitReportActivity;
import com.torvavel.fitness.audio.BgmPlayer;
import com.torvavel.fitness.db.WorkoutDatabase;
import com.torvavel.fitness.device.BeginnerTrainStore;
import com.torvavel.fitness.device.Notifications;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.plugin.SlideshowView;
import com.torvavel.fitness.workout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TrainActionFragmentTest {

    @Before
    public void setUp() {
        LaunchApp.prepareHost();
        // The 30 s countdowns run a hundred times faster; reps and seconds keep their pace.
        ValueAnimator.setDurationScale(0.01f);
    }

    /** Taps the day on the home list, as a user would, and opens the player it asks for. */
    static ActivityController<FitActionPlayActivity> openDay(int day) throws InterruptedException {
        ActivityController<FitHomeActivity> home = Robolectric.buildActivity(FitHomeActivity.class).setup();
        RecyclerView list = home.get().findViewById(R.id.home_activity_recycleView);
        // The item for the day must be bound before it can be clicked; the wait gives the list up
        // to a second to lay it out.
        LaunchApp.runUntil(() -> list.findViewHolderForAdapterPosition(day) != null, 1000);
        list.findViewHolderForAdapterPosition(day).itemView
                .findViewById(R.id.home_item_root_layout).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // The home screen is paused and stopped so that only the player is in front, as after a
        // real tap.
        home.pause().stop();
        return Robolectric.buildActivity(FitActionPlayActivity.class, intent).setup();
    }

    /** Each rep of the slideshow starts and ends once. */
    static void countReps(TrainActionFragment fragment, int reps) {
        for (int rep = 1; rep <= reps; rep++) {
            fragment.onEvent(SlideshowView.SlideEvent.START);
            fragment.onEvent(SlideshowView.SlideEvent.END);
        }
    }

    static TrainActionFragment fragmentOf(FitActionPlayActivity player) {
        // The fragment is found by its "train_action" tag, so every test here depends on that tag.
        return (TrainActionFragment) player.getSupportFragmentManager().findFragmentByTag("train_action");
    }

    @Test
    public void aDayRunsFromTheTapToTheReportWithTheMusicPlaying() throws Exception {
        // At full pace, so the looping background track plays through the whole day.
        ValueAnimator.setDurationScale(1f);
        FitActionPlayActivity player = openDay(3).get();
        TrainActionFragment fragment = fragmentOf(player);
        // Day 3 with nothing saved starts at the first of six actions.
        assertEquals("1/6", fragment.trainPositionTextView.getText().toString());
        // Music must be playing within 200 ms; the pause button stops it and the play button on
        // the action starts it again.
        assertTrue(LaunchApp.runUntil(fragment.soundPlayer::isPlaying, 200));
        fragment.pauseImageView.performClick();
        assertFalse(fragment.soundPlayer.isPlaying());
        fragment.actionPlayerImageView.performClick();
        assertTrue(fragment.soundPlayer.isPlaying());
        // Up to 30 minutes of looper time is allowed for the whole day to run until the player
        // finishes.
        assertTrue(LaunchApp.runUntil(player::isFinishing, 30 * 60 * 1000));

        Intent report = shadowOf(player).getNextStartedActivity();
        assertEquals(FitReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("3", report.getStringExtra("extra_exercise_name"));
        // Finishing day 3 moves the last day to 4, stores all six actions as done, sets the day_3
        // flag and leaves the resident notification posted.
        assertEquals(4, BeginnerTrainStore.getLastDay(player, 1));
        assertEquals(6, BeginnerTrainStore.getProgress(player, "3", 1));
        assertNotNull(WorkoutDatabase.getInstance(player).getWorkouts());
        assertTrue(PrefsUtil.getBoolean(player, "day_3", false));
        NotificationManager notifications = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(Notifications.residentId));
    }

    @Test
    public void progressResumesAndRepsCountUpToTheWhistle() throws Exception {
        // Progress 1 on day 1 means one action is done, so the player opens on the second, Squats
        // at 8 reps.
        BeginnerTrainStore.saveProgress(RuntimeEnvironment.getApplication(), "1", 1, 1);
        FitActionPlayActivity player = openDay(1).get();
        TrainActionFragment fragment = fragmentOf(player);
        assertEquals("2/6", fragment.trainPositionTextView.getText().toString());
        assertEquals("Squats", fragment.nextActionNameTextView.getText().toString());
        assertEquals("8x", fragment.nextActionRoundTextView.getText().toString());
        assertTrue(LaunchApp.runUntil(() -> fragment.actionPlayer != null, 2000));
        // Pausing the player stops its own slideshow so that only the events from countReps count.
        fragment.actionPlayer.setPaused(true);

        countReps(fragment, 7);
        assertEquals(7, fragment.currentActionProgress.getProgress());
        // After seven of eight reps, two seconds pass without the position moving on.
        LaunchApp.runUntil(() -> false, 2000);
        assertEquals("2/6", fragment.trainPositionTextView.getText().toString());

        countReps(fragment, 1);
        // The eighth rep completes the action; within 1.5 s the player shows 3/6 and progress 2 is
        // saved.
        assertTrue(LaunchApp.runUntil(() -> "3/6".equals(fragment.trainPositionTextView.getText().toString()), 1500));
        assertEquals(2, BeginnerTrainStore.getProgress(player, "1", 1));
    }

    @Test
    public void leavingWithTheNextActionPendingSavesNothingMoreAndReleasesTheMusic() throws Exception {
        BeginnerTrainStore.saveProgress(RuntimeEnvironment.getApplication(), "1", 1, 1);
        ActivityController<FitActionPlayActivity> player = openDay(1);
        TrainActionFragment fragment = fragmentOf(player.get());
        assertTrue(LaunchApp.runUntil(() -> fragment.actionPlayer != null, 2000));
        fragment.actionPlayer.setPaused(true);
        countReps(fragment, 8);
        // The background player's private mediaPlayer is read by reflection so that its state can
        // be checked after the activity is gone.
        Field music = BgmPlayer.class.getDeclaredField("mediaPlayer");
        music.setAccessible(true);
        MediaPlayer bgm = (MediaPlayer) music.get(fragment.soundPlayer);

        player.pause().stop().destroy();
        LaunchApp.runUntil(() -> false, 2000);
        // The action finished by the eight reps is not saved when the screen is destroyed while
        // the next one waits, and the music player has reached its END state.
        assertEquals(1, BeginnerTrainStore.getProgress(RuntimeEnvironment.getApplication(), "1", 1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bgm).getState());
    }

    @Test
    public void theExitDialogResumesOnCancelAndLeavesOnOk() throws Exception {
        FitActionPlayActivity player = openDay(1).get();
        TrainActionFragment fragment = fragmentOf(player);
        ValueAnimator.setDurationScale(1f);
        // Restarting the countdown at full pace gives a 30 s countdown that the dialog must halt.
        fragment.countdownAnimator.cancel();
        fragment.countdownAnimator.start();

        player.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertFalse(fragment.countdownAnimator.isRunning());
        // 31 s is longer than the countdown, so a still-null actionPlayer shows the cancelled
        // countdown never completed.
        LaunchApp.runUntil(() -> false, 31000);
        assertEquals("a cancelled countdown starts no action", null, fragment.actionPlayer);
        exit.findViewById(R.id.snooze_cancel).performClick();
        // Cancel restarts the countdown; a second back press followed by OK finishes the player
        // with the countdown stopped.
        assertTrue(LaunchApp.runUntil(() -> fragment.countdownAnimator.isRunning(), 500));

        player.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.snooze_ok).performClick();
        LaunchApp.runUntil(() -> false, 500);
        assertTrue(player.isFinishing());
        assertFalse(fragment.countdownAnimator.isRunning());
    }

    @Test
    public void theHomeKeyPostsThePauseNotificationThatReopensThePlayer() throws Exception {
        FitActionPlayActivity player = openDay(1).get();
        // The close-system-dialogs broadcast with reason homekey is how the player learns that
        // Home was pressed.
        player.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        LaunchApp.runUntil(() -> false, 100);
        NotificationManager notifications = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
        // The pause notification's content intent targets the player with ACTION_MAIN, so tapping
        // it brings the workout back.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(Notifications.pushId).contentIntent).getSavedIntent();
        assertEquals(FitActionPlayActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, tap.getAction());
    }
}
