/*
 * Tests the step-counting chain from accelerometer samples to stored daily totals. StepDetector
 * turns magnitudes into steps, StepCounter holds back the first nine of a run, StepService shows
 * the running count in its notification and writes it to StepDbHelper on destroy, and
 * TargetStepDialog sets the daily goal. The detector times strides by the wall clock, so tests
 * that feed it samples sleep for real between strides rather than only advancing the looper.
 */
package com.torvavel.fitness.adscene.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;

import com.torvavel.fitness.LaunchApp;
import com.torvavel.fitness.adscene.step.counter.StepCounter;
import com.torvavel.fitness.adscene.step.counter.StepDetector;
import com.torvavel.fitness.config.AppConfig;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.workout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

    private Context context;

    @Before
    public void setUp() {
        LaunchApp.prepareHost();
        context = RuntimeEnvironment.getApplication();
    }

    private static int today() {
        // Today's date as an int from AppConfig.dateFormat, passed where the later test passes
        // literal dates such as 20260101.
        return Integer.parseInt(AppConfig.dateFormat.format(Calendar.getInstance().getTime()));
    }

    /**
     * One stride: the magnitude rises to a 13 peak, falls to a 7 valley and rises again. The
     * detector times strides by the wall clock, so each takes a real quarter second.
     */
    private static void stride(SensorManager sensors, Sensor accelerometer) throws InterruptedException {
        // 260 ms clears the 250 ms window by a margin, so this stride cannot merge with the
        // previous one.
        Thread.sleep(260);
        for (float magnitude : new float[]{9, 11, 13, 10, 7, 9}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, magnitude}).build());
            // Each of the six samples is followed by 70 ms of looper time, 420 ms per stride.
            ShadowLooper.idleMainLooper(70, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void theAppStartsTheServiceWhichCountsAWalkAndKeepsTheDay() throws InterruptedException {
        // The app's start is deferred until the main thread is next idle.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> { });
        ShadowLooper.idleMainLooper();
        assertEquals(StepService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // A stored 100 for today shows that the service adds to the day's total instead of
        // starting from zero.
        StepDbHelper.getInstance(context).insertStep(today(), 100, 0);
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer so getDefaultSensor returns one and the service has a sensor
        // to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        ServiceController<StepService> controller = Robolectric.buildService(StepService.class).create();
        // Twelve strides leave two to spare over the ten that the counter withholds before
        // crediting.
        for (int i = 0; i < 12; i++) {
            stride(sensors, accelerometer);
        }
        StepService service = controller.get();
        assertTrue(service.currentSteps >= 10);
        assertEquals(context.getString(R.string.step_today, 100 + service.currentSteps),
                shadowOf(shadowOf(context.getSystemService(android.app.NotificationManager.class))
                        .getNotification(StepService.NOTIFICATION_ID)).getContentTitle().toString());
        // Destroying the service writes today's row, so the stored total must equal the seeded 100
        // plus what was counted.
        controller.destroy();
        List<StepRecord> day = StepDbHelper.getInstance(context).queryRecords(today(), today());
        assertEquals(100 + service.currentSteps, day.get(0).getSteps());
    }

    @Test
    public void theDetectorCountsPeaksOverTheThresholdOnly() throws InterruptedException {
        StepDetector detector = new StepDetector();
        int[] steps = {0};
        detector.setListener(() -> steps[0]++);
        // These rise only to 10.5, below the detector's threshold, so no step is counted.
        for (float magnitude : new float[]{9, 10, 10.5f, 9.5f}) {
            detector.processMagnitude(magnitude);
        }
        assertEquals(0, steps[0]);
        // Steps closer than 250 ms of the wall clock are one.
        Thread.sleep(260);
        // Valley 7 then peak 13 crosses the threshold once, giving one step.
        for (float magnitude : new float[]{7, 9, 13, 10}) {
            detector.processMagnitude(magnitude);
        }
        assertEquals(1, steps[0]);
        // Inputs averaging 5, 8.5 and 1.5 yield factors of 2.3, 4.3 and 1.3, checked exactly.
        assertEquals(2.3f, detector.calculateStepFactor(new float[]{5, 6, 4, 5}, 4), 0f);
        assertEquals(4.3f, detector.calculateStepFactor(new float[]{8, 9, 8, 9}, 4), 0f);
        assertEquals(1.3f, detector.calculateStepFactor(new float[]{1, 2, 1, 2}, 4), 0f);
    }

    @Test
    public void theCounterCreditsStepsOnlyFromTheTenthInARow() {
        StepCounter counter = new StepCounter();
        int[] total = {-1};
        counter.setListener(steps -> total[0] = steps);
        // Nine steps in a row report nothing; the tenth reports all ten at once, and every step
        // after that adds one.
        for (int i = 0; i < 9; i++) {
            counter.onStep();
        }
        assertEquals(-1, total[0]);
        counter.onStep();
        assertEquals(10, total[0]);
        counter.onStep();
        assertEquals(11, total[0]);
    }

    @Test
    public void eachDateHasOneRowAndRangesIncludeBothEnds() throws Exception {
        StepDbHelper db = StepDbHelper.getInstance(context);
        assertTrue(db.insertStep(20260101, 10, 0) > 0);
        // A second insert for the same date is refused with -1, while updateStep changes the one
        // existing row and returns 1.
        assertEquals(-1, db.insertStep(20260101, 20, 0));
        assertEquals(1, db.updateStep(20260101, 30, 0));
        db.insertStep(20260103, 40, 0);
        db.insertStep(20260105, 50, 0);
        // The range 20260101 to 20260103 takes both end dates and leaves out 20260105; its first
        // row carries the updated 30.
        List<StepRecord> range = db.queryRecords(20260101, 20260103);
        assertEquals(2, range.size());
        assertEquals(30, range.get(0).getSteps());
        assertEquals(null, LaunchApp.readDuringWrite(db, () -> db.queryRecords(20260101, 20260105),
                () -> db.updateStep(20260105, 60, 0)));
    }

    @Test
    public void theStepGoalAcceptsOneToNineHundredNinetyNineThousand() {
        TargetStepDialog dialog = new TargetStepDialog(context);
        dialog.show();
        EditText input = dialog.findViewById(R.id.et_target);
        // Empty, zero, a million and 8000 each produce their own toast in that order; only the
        // last is saved and closes the dialog.
        String[] values = {"", "0", "1000000", "8000"};
        int[] messages = {R.string.target_step_error, R.string.target_step_too_small,
                R.string.target_step_too_large, R.string.target_step_set_success};
        for (int i = 0; i < values.length; i++) {
            input.setText(values[i]);
            dialog.findViewById(R.id.btn_target_confirm).performClick();
            assertEquals(context.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(8000, PrefsUtil.getPrefInt(context, "sp_target_step", 0));
        assertFalse(dialog.isShowing());
    }
}
