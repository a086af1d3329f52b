/*
 * Result screen shown after a workout. parseIntent reads the number of exercises, the seconds and
 * the day name from the intent. initData fills the figures, shows the latest saved weight and
 * opens the result dialog, plus the rating prompt when RateUsDialog decides so. The weight and BMI
 * buttons open input dialogs whose saves redraw the weight text and the BMI gauge. Both the finish
 * button and back return to the single home screen.
 */
package com.torvavel.fitness.activity;

import android.content.Intent;
import android.widget.TextView;

import com.torvavel.fitness.base.LoadingActivity;
import com.torvavel.fitness.db.WorkoutDatabase;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.model.TrainRecord;
import com.torvavel.fitness.plugin.CalendarWeightInputDialog;
import com.torvavel.fitness.plugin.RateUsDialog;
import com.torvavel.fitness.plugin.ResultDialog;
import com.torvavel.fitness.plugin.WeightHeightDialog;
import com.torvavel.fitness.plugin.circleIndicator.ArcSegment;
import com.torvavel.fitness.plugin.circleIndicator.CircleIndicator;
import com.torvavel.fitness.workout.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shown when a workout ends: the run's figures, weight records by date, a BMI gauge from weight
 * and height, and the rate-us prompt. Finishing returns to the home screen.
 */
public class FitReportActivity extends LoadingActivity {

    private int exercises;
    private int seconds;
    private String dayName;
    private TextView weightTextView;
    private CircleIndicator bmiIndicator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_layout;
    }

    @Override
    public void setupToolbar() {
        toolbar.setTitle(R.string.report);
    }

    @Override
    public void parseIntent() {
        Intent intent = getIntent();
        // Missing extras give 0 exercises and 0 seconds; the day name is null when absent.
        exercises = intent.getIntExtra("extra_exercises", 0);
        seconds = intent.getIntExtra("extra_exercise_time", 0);
        dayName = intent.getStringExtra("extra_exercise_name");
    }

    @Override
    public void initViews() {
        weightTextView = findViewById(R.id.report_weight_textView);
        bmiIndicator = findViewById(R.id.report_bmi_indicator);
        findViewById(R.id.report_weight_button).setOnClickListener(v -> showWeightDialog());
        findViewById(R.id.report_bmi_button).setOnClickListener(v -> showBmiDialog());
        findViewById(R.id.report_finish_button).setOnClickListener(v -> goHome());
    }

    @Override
    public void initData() {
        // The kcal are those just saved for this workout, the newest record.
        List<TrainRecord> records = WorkoutDatabase.getInstance(this).getWorkouts();
        int kcal = records == null ? 0 : records.get(0).getKcal();
        ((TextView) findViewById(R.id.report_day_textView)).setText(getString(R.string.day_n_done, dayName));
        ((TextView) findViewById(R.id.report_time_textView)).setText(PrefsUtil.formatDuration(seconds));
        ((TextView) findViewById(R.id.report_exercises_textView)).setText(String.valueOf(exercises));
        ((TextView) findViewById(R.id.report_kcal_textView)).setText(String.valueOf(kcal));
        showWeight(WorkoutDatabase.getInstance(this).getLatestWeight());
        new ResultDialog(this, seconds, kcal, exercises).show();
        RateUsDialog.newInstance(this).shouldShow(this);
    }

    private void showWeight(float kg) {
        // A weight of zero or less leaves the text as it was, so an empty history changes nothing.
        if (kg > 0) {
            // Only unit 1 means kilograms; any other stored value shows pounds, converted by
            // PrefsUtil.kgToLb.
            boolean lb = PrefsUtil.getInt(this, "sp_weight_and_height_unit") != 1;
            // Locale.US keeps the decimal point a dot whatever the device locale, for example
            // "70.5 KG".
            weightTextView.setText(String.format(Locale.US, lb ? "%.1f LB" : "%.1f KG",
                    lb ? PrefsUtil.kgToLb(kg) : kg));
        }
    }

    private void showWeightDialog() {
        CalendarWeightInputDialog dialog = new CalendarWeightInputDialog(this);
        dialog.setValidatedPositiveButton(getString(R.string.save), (d, date, kg) -> {
            // The dialog's date string is parsed to an int, so it must hold digits only; the text
            // is then refreshed from the database's latest weight.
            WorkoutDatabase.getInstance(this).saveWeight(Integer.parseInt(date), kg);
            showWeight(WorkoutDatabase.getInstance(this).getLatestWeight());
            return false;
        });
        dialog.setNegativeButton(R.string.cancel, (d, which) -> d.dismiss());
        dialog.show();
        dialog.setWeightData(WorkoutDatabase.getInstance(this).getWeightHistory());
    }

    private void showBmiDialog() {
        WeightHeightDialog dialog = new WeightHeightDialog(this);
        dialog.setValidatedPositiveButton(getString(R.string.save), (d, kg, cm) -> {
            // The entered weight shows at once, but it is not written to the database here.
            showWeight(kg);
            // Height comes in centimetres: 70 kg at 175 cm gives 70 / 1.75 / 1.75, about 22.9,
            // which falls in the normal band.
            showBmi(kg / (cm / 100f) / (cm / 100f));
            return false;
        });
        dialog.setNegativeButton(R.string.cancel, (d, which) -> d.dismiss());
        dialog.show();
    }

    /**
     * Bands from 15 to 40: under 18.5, normal to 25, over to 30, then obese.
     */
    void showBmi(float bmi) {
        List<ArcSegment> bands = new ArrayList<>();
        bands.add(band(15f, 18.5f, R.color.bmi_under, R.string.bmi_under));
        bands.add(band(18.5f, 25f, R.color.bmi_normal, R.string.bmi_normal));
        bands.add(band(25f, 30f, R.color.bmi_over, R.string.bmi_over));
        bands.add(band(30f, 40f, R.color.bmi_obese, R.string.bmi_obese));
        bmiIndicator.setSegments(bands, bmi);
    }

    private ArcSegment band(float start, float end, int color, int label) {
        ArcSegment segment = new ArcSegment();
        segment.start = start;
        segment.end = end;
        // Resolves the colour resource to a colour int for the segment.
        segment.color = getResources().getColor(color);
        segment.label = getString(label);
        return segment;
    }

    private void goHome() {
        Intent intent = new Intent(this, FitHomeActivity.class);
        // CLEAR_TOP finishes any screens above an existing home screen in the task instead of
        // stacking a second home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the finish button.
        goHome();
    }
}
