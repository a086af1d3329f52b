/*
 * Full-screen dialog for editing the daily step goal. On creation it inflates the layout, binds
 * the input and the confirm button, fills the input with the saved goal or the configured default,
 * and styles the window. The confirm listener reads stepInput and writes targetStep directly
 * through package access.
 */
package com.torvavel.fitness.adscene.step;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.torvavel.fitness.config.AppConfig;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.workout.R;

public class TargetStepDialog extends Dialog {

    EditText stepInput;
    private Button confirmButton;
    int targetStep;

    public TargetStepDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);
        // bindViews must run before loadTargetStep, which uses both views; calling loadTargetStep
        // before onCreate would fail on null views.
        bindViews();
        loadTargetStep();
        initWindow();
    }

    private void bindViews() {
        confirmButton = findViewById(R.id.btn_target_confirm);
        stepInput = findViewById(R.id.et_target);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        // A transparent background with match-parent width and height leaves only the layout's own
        // content showing across the whole screen.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void loadTargetStep() {
        targetStep = PrefsUtil.getPrefInt(getContext(), "sp_target_step", AppConfig.stepGoal);
        stepInput.setText(String.valueOf(targetStep));
        // Places the cursor after the last digit, at index 4 for a goal of 8000.
        stepInput.setSelection(String.valueOf(targetStep).length());
        confirmButton.setOnClickListener(new TargetConfirmListener(this));
    }
}
