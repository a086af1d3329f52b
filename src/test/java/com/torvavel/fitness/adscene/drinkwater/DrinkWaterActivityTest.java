/*
 * Walks the drink-water feature end to end: the cup on DrinkWaterActivity, the DWFinishedActivity
 * it opens, the alarm service with its DrinkAlarmActivity dialog and splash, the DrinkRecordStore
 * behind the list, and the switches on FitMoreSettingActivity. Activities hand off through intents
 * that a test reads with next and feeds to the following Robolectric.buildActivity call, so each
 * screen starts as the app itself would start it. Time is advanced with LaunchApp.runUntil, which
 * either waits for a condition or, given one that never holds, lets the stated span pass.
 */
package com.torvavel.fitness.adscene.drinkwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.torvavel.fitness.LaunchApp;
import com.torvavel.fitness.activity.DWFinishedActivity;
import com.torvavel.fitness.activity.DwSplashActivity;
import com.torvavel.fitness.activity.FitMoreActivity;
import com.torvavel.fitness.activity.FitMoreSettingActivity;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.workout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrinkWaterActivityTest {

    @Before
    public void setUp() {
        LaunchApp.prepareHost();
    }

    private static Intent next(Activity activity) {
        // Takes the next started activity from the shadow's queue, so each intent can be read only
        // once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void twoTapsOnTheCupRecordTwoDrinks() throws Exception {
        FitMoreActivity more = Robolectric.buildActivity(FitMoreActivity.class).setup().get();
        more.findViewById(R.id.drink_water_layout).performClick();
        DrinkWaterActivity drink = Robolectric.buildActivity(DrinkWaterActivity.class, next(more)).setup().get();
        for (int tap = 1; tap <= 2; tap++) {
            drink.findViewById(R.id.img_drink).performClick();
            // A final copy of tap for the lambda, which cannot capture the changing loop variable.
            int records = tap;
            assertTrue(LaunchApp.runUntil(() -> drink.adapter.getItemCount() == records, 2000));
            // Waits out a further 1.1 s, after which the cup is expected to have launched the
            // finished screen for this drink.
            LaunchApp.runUntil(() -> false, 1100);
            assertEquals(DWFinishedActivity.class.getName(), next(drink).getComponent().getClassName());
        }
        // Two drinks show 400ml, so each tap adds 200 ml.
        assertEquals("400ml", ((TextView) drink.findViewById(R.id.tv_capacity)).getText().toString());
        // Built without an intent, so the 400 total it shows comes from what the drinks stored,
        // not from anything passed along.
        DWFinishedActivity finished = Robolectric.buildActivity(DWFinishedActivity.class).setup().get();
        assertEquals(finished.getString(R.string.drink_total, 400),
                ((TextView) finished.findViewById(R.id.dw_finished_total)).getText().toString());
    }

    @Test
    public void aDrinkIsRecordedEvenWhenItsSoundCannotBePlayed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Makes the media player fail with an IOException when given the drinkwater sound's
        // resource URI, so recording runs with a sound that cannot load.
        ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.drinkwater), new IOException("unreadable"));
        DrinkWaterActivity drink = Robolectric.buildActivity(DrinkWaterActivity.class).setup().get();
        drink.findViewById(R.id.img_drink).performClick();
        assertTrue(LaunchApp.runUntil(() -> drink.adapter.getItemCount() == 1, 2000));
    }

    @Test
    public void leavingTheScreenStopsItsEndlessAnimations() throws Exception {
        ActivityController<DrinkWaterActivity> controller = Robolectric.buildActivity(DrinkWaterActivity.class).setup();
        DrinkWaterActivity drink = controller.get();
        // 200 ms lets the entrance animations start before they are checked.
        LaunchApp.runUntil(() -> false, 200);
        assertTrue(drink.animatorSet.isRunning());
        controller.pause().stop().destroy();
        assertFalse(drink.animatorSet.isRunning());
        // The wave's phase is read after destroy; if its animation still ran, the value would move
        // during the next 500 ms.
        float phase = drink.waveView.phase;
        LaunchApp.runUntil(() -> false, 500);
        assertEquals(phase, drink.waveView.phase, 0f);
    }

    @Test
    public void theReminderOpensItsDialogAndItsDrinkButtonRecordsADrink() throws Exception {
        // Starting the alarm service once is expected to launch the reminder dialog from the
        // application context.
        Robolectric.buildService(DrinkWaterAlarmService.class).create().startCommand(0, 1);
        Intent dialogIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DrinkAlarmActivity.class.getName(), dialogIntent.getComponent().getClassName());

        DrinkAlarmActivity dialog = Robolectric.buildActivity(DrinkAlarmActivity.class, dialogIntent).setup().get();
        dialog.findViewById(R.id.drink_water_tv).performClick();
        // The drink button closes the dialog and starts the splash, which finishes by itself
        // within 1.5 s and opens the tracker marked as coming from the alarm.
        assertTrue(dialog.isFinishing());
        DwSplashActivity splash = Robolectric.buildActivity(DwSplashActivity.class, next(dialog)).setup().get();
        LaunchApp.runUntil(splash::isFinishing, 1500);
        Intent tracker = next(splash);
        assertEquals("alarm_drink", tracker.getStringExtra("come_from"));
        DrinkWaterActivity drink = Robolectric.buildActivity(DrinkWaterActivity.class, tracker).setup().get();
        // Arriving with come_from set to alarm_drink records one drink without any tap.
        assertTrue(LaunchApp.runUntil(() -> drink.adapter.getItemCount() == 1, 2000));
    }

    @Test
    public void theServiceRetriesTenTimesAndIgnoresFailuresOnceLoaded() {
        DrinkWaterAlarmService service = Robolectric.buildService(DrinkWaterAlarmService.class).create().get();
        // The handler is replaced with one on the main looper so that the queued retry message,
        // what 1, can be inspected.
        service.alarmHandler = service.new AlarmHandler(android.os.Looper.getMainLooper());
        service.adLoaded = true;
        // With the ad already loaded a retry queues nothing.
        service.scheduleRetry();
        assertFalse(service.alarmHandler.hasMessages(1));

        service.adLoaded = false;
        // Ten unloaded retries keep message 1 queued and the service alive; the eleventh makes the
        // service stop itself.
        for (int i = 0; i < 10; i++) {
            service.scheduleRetry();
        }
        assertTrue(service.alarmHandler.hasMessages(1));
        assertFalse(shadowOf(service).isStoppedBySelf());
        service.scheduleRetry();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void recordsAreKeptInOrderForTheDayOnly() throws Exception {
        DrinkRecordStore store = DrinkRecordStore.getInstance(RuntimeEnvironment.getApplication());
        store.addRecord("09:00");
        // The short sleep gives the two records distinct times; the list keeps insertion order, so
        // "09:00" stays ahead of "08:00".
        Thread.sleep(5);
        store.addRecord("08:00");
        List<String> labels = store.getRecordLabels();
        assertEquals(List.of("09:00", "08:00"), labels);
        // Records belong to the day saved under "today"; pointing it at another date leaves none
        // to return.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "today", "2000-01-01");
        assertTrue(store.getRecordLabels().isEmpty());
    }

    @Test
    public void theSwitchesAndTheirRowsKeepTheSameKeys() {
        FitMoreSettingActivity settings = Robolectric.buildActivity(FitMoreSettingActivity.class).setup().get();
        SwitchCompat drink = settings.findViewById(R.id.dw_toggle_btn);
        assertTrue(drink.isChecked());
        // Tapping a row flips its own switch and writes that switch's key, just as tapping the
        // switch would.
        settings.findViewById(R.id.drink_water_layout).performClick();
        assertFalse(drink.isChecked());
        assertFalse(PrefsUtil.getBoolean(settings, "sp_drink_water_switch", true));
        ((SwitchCompat) settings.findViewById(R.id.step_toggle_btn)).setChecked(false);
        settings.findViewById(R.id.step_layout).performClick();
        assertTrue(PrefsUtil.getBoolean(settings, "sp_step_switch", false));
        settings.findViewById(R.id.exercise_layout).performClick();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.exercise_toggle_btn)).isChecked());
        assertFalse(PrefsUtil.getBoolean(settings, "sp_exercise_switch", true));
    }
}
