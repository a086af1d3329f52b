/*
 * Opens the report screen for a saved run of 47 kcal and 95 s and checks what it shows, the weight
 * and BMI dialogs with their range checks and unit conversion, and the finish button. setUp stores
 * the unit preference and the workout before building the activity, since the screen reads them as
 * it opens. openDialog taps a row and returns the latest dialog, so each tap must open the dialog
 * under test.
 */
package com.torvavel.fitness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.torvavel.fitness.LaunchApp;
import com.torvavel.fitness.config.AppConfig;
import com.torvavel.fitness.db.WorkoutDatabase;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.plugin.ResultDialog;
import com.torvavel.fitness.plugin.circleIndicator.CircleIndicator;
import com.torvavel.fitness.workout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FitReportActivityTest {

    private FitReportActivity report;

    @Before
    public void setUp() {
        LaunchApp.prepareHost();
        // Unit 1 reads in kilograms and centimetres, as the KG label checked below shows; the
        // conversion test switches to 2.
        PrefsUtil.putInt(RuntimeEnvironment.getApplication(), "sp_weight_and_height_unit", 1);
        WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication()).saveWorkout(1L, 47, 95, "DAY 1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FitReportActivity.class)
                .putExtra("extra_exercises", 6).putExtra("extra_exercise_time", 95)
                .putExtra("extra_exercise_name", "1").putExtra("extra_exercise_case", 1);
        report = Robolectric.buildActivity(FitReportActivity.class, intent).setup().get();
    }

    private AlertDialog openDialog(int row) {
        report.findViewById(row).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    /** One press of Enter: a down and an up event. */
    private static void pressEnter(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * currentValue is declared on CircleIndicator's superclass, and getDeclaredField does not
     * search parents, hence the getSuperclass step.
     */
    private static float shown(CircleIndicator indicator) {
        try {
            java.lang.reflect.Field value = indicator.getClass().getSuperclass().getDeclaredField("currentValue");
            value.setAccessible(true);
            return value.getFloat(indicator);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsTheRunThenSavesAWeightAndShowsTheBmi() throws Exception {
        assertEquals("47", ((TextView) report.findViewById(R.id.report_kcal_textView)).getText().toString());
        // 95 s is shown as minutes and seconds, 01:35.
        assertEquals("01:35", ((TextView) report.findViewById(R.id.report_time_textView)).getText().toString());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The result dialog opens by itself with the screen, first among the dialogs shown.
        assertTrue(shown.get(0) instanceof ResultDialog);
        assertEquals("01:35", ((TextView) shown.get(0).findViewById(R.id.result_dialog_min_textView)).getText().toString());

        AlertDialog weight = openDialog(R.id.report_weight_button);
        // The entry 70.46 is stored and shown rounded to one decimal, 70.5.
        type(weight, R.id.weight_editText, "70.46");
        weight.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(weight.isShowing());
        // The weight history is keyed by today's date, as an integer in AppConfig's date format.
        int today = Integer.parseInt(AppConfig.dateFormat.format(new Date()));
        assertEquals(70.5f, WorkoutDatabase.getInstance(report).getWeightHistory().get(today), 0.001f);
        assertEquals("70.5 KG", ((TextView) report.findViewById(R.id.report_weight_textView)).getText().toString());

        AlertDialog bmi = openDialog(R.id.report_bmi_button);
        type(bmi, R.id.weight_editText, "70");
        type(bmi, R.id.height_editText, "175");
        bmi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(bmi.isShowing());
        CircleIndicator indicator = report.findViewById(R.id.report_bmi_indicator);
        // BMI is the weight divided by the height in metres squared: 70 / 1.75 / 1.75 is about
        // 22.86.
        assertEquals(22.86f, shown(indicator), 0.01f);
        WorkoutDatabase db = WorkoutDatabase.getInstance(report);
        // getWorkouts is made to wait on the database's lock while saveWeight writes; null means
        // the read threw nothing.
        assertEquals(null, LaunchApp.readDuringWrite(db, db::getWorkouts, () -> db.saveWeight(today, 71f)));
    }

    @Test
    public void outOfRangeWeightsAndHeightsKeepTheDialogsOpen() {
        AlertDialog weight = openDialog(R.id.report_weight_button);
        type(weight, R.id.weight_editText, "25");
        pressEnter(weight);
        // 25 kg is refused: the dialog stays open and one invalid-weight toast is shown.
        assertTrue(weight.isShowing());
        assertEquals(report.getString(R.string.weight_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        weight.dismiss();

        AlertDialog bmi = openDialog(R.id.report_bmi_button);
        type(bmi, R.id.weight_editText, "70");
        type(bmi, R.id.height_editText, "301");
        // 301 cm is refused even with a valid weight, which adds a second toast.
        pressEnter(bmi);
        assertTrue(bmi.isShowing());
        assertEquals(report.getString(R.string.height_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void poundsAndFeetAreConvertedBeforeTheChecks() {
        PrefsUtil.putInt(report, "sp_weight_and_height_unit", 2);
        AlertDialog bmi = openDialog(R.id.report_bmi_button);
        type(bmi, R.id.weight_editText, "154");
        type(bmi, R.id.ft_editText, "5.9");
        type(bmi, R.id.in_editText, "9");
        // Pounds, and feet with inches, are converted to kilograms and centimetres before the
        // range checks, so these values pass.
        bmi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(bmi.isShowing());
        // 154 lb is 69.9 kg; 5 ft 9 in is 175 cm.
        CircleIndicator indicator = report.findViewById(R.id.report_bmi_indicator);
        assertEquals(69.9f / 1.75f / 1.75f, shown(indicator), 0.01f);
    }

    @Test
    public void finishingReturnsHome() {
        // Finishing starts the home screen and closes the report.
        report.findViewById(R.id.report_finish_button).performClick();
        assertEquals(FitHomeActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        assertTrue(report.isFinishing());
    }
}
