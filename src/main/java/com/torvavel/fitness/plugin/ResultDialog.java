/*
 * A centred dialog showing a finished workout's duration, calories and exercise count. Its skip
 * control closes it, and its share control replaces it with a ResultShareDialog. The four-argument
 * constructor stores the figures and the context. onCreate sets the layout, has ButterKnife fill
 * the view fields, sizes the window and writes the figures into the views.
 */
package com.torvavel.fitness.plugin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.workout.R;

public class ResultDialog extends Dialog {
    TextView minTextView;

    TextView caloriesTextView;

    TextView exerciseTextView;

    View skipImageView;


    TextView shareTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind looks the fields up in this layout, and populateViews needs those
        // fields, so the order is fixed.
        setContentView(R.layout.dialog_resylt_layout);
        ButterKnife.bind(this);
        this.setupWindow();
        this.populateViews();
    }
    private Context context;
    private void setupWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // 80% of the screen width with a height of 16/10 of that: a 1080 px screen gives 864 by
        // 1382.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8d);
        params.height = params.width *16/10;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    private int seconds = 0;
    private int calories = 0;
    private int exerciseCount = 0;

    /**
     * setupWindow and showShareDialog read the context saved here.
     */
    public ResultDialog(Context context, int seconds, int calories, int exerciseCount) {
        this(context, R.style.dialog);
        this.context  = context;
        this.calories = calories;
        this.exerciseCount = exerciseCount;
        this.seconds = seconds;

    }

    public ResultDialog(Context context, int themeResId) {
        super(context, R.style.dialog);
    }


    private void populateViews() {
        this.exerciseTextView.setText(Integer.toString(exerciseCount));
        // The same minutes and seconds as the report screen, with hours once a workout passes one.
        this.minTextView.setText(PrefsUtil.formatDuration(seconds));
        this.caloriesTextView.setText(Integer.toString(calories));
        this.skipImageView.setOnClickListener(view -> dismiss());
        this.shareTextView.setOnClickListener(view -> showShareDialog());
    }

    /**
     * Closes this dialog first, then opens the share dialog with source from_result so it builds
     * the workout summary image; a touch outside does not close it.
     */
    private void showShareDialog() {
        dismiss();
        ResultShareDialog resultShareDialog = new ResultShareDialog(context, seconds, calories, "from_result");
        resultShareDialog.setCanceledOnTouchOutside(false);
        resultShareDialog.show();
    }
}
