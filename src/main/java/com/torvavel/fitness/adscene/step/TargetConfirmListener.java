/*
 * Validates the goal typed into the dialog and, when accepted, stores it in preferences and closes
 * the dialog.
 */
package com.torvavel.fitness.adscene.step;

import android.view.View;

import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.device.Toaster;
import com.torvavel.fitness.workout.R;

class TargetConfirmListener implements View.OnClickListener {
    final TargetStepDialog dialog;

    TargetConfirmListener(TargetStepDialog targetStepDialog) {
        dialog = targetStepDialog;
    }

    @Override
    public void onClick(View v) {
        String stepStr = dialog.stepInput.getText().toString();
        // Empty, non-numeric or out-of-int-range text makes Integer.valueOf throw, so the error
        // toast shows and the dialog stays open.
        try {
            dialog.targetStep = Integer.valueOf(stepStr);
        } catch (Exception e) {
            Toaster.showToastRes(dialog.getContext(), R.string.target_step_error);
            return;
        }
        // Accepted range is 1 to 999999: 0 is too small, 1000000 too large, and 8000 is saved
        // under sp_target_step; rejected values still stay in targetStep.
        if (dialog.targetStep < 1) {
            Toaster.showToastRes(dialog.getContext(), R.string.target_step_too_small);
        } else if (dialog.targetStep > 999999) {
            Toaster.showToastRes(dialog.getContext(), R.string.target_step_too_large);
        } else {
            Toaster.showToastRes(dialog.getContext(), R.string.target_step_set_success);
            PrefsUtil.putInt(dialog.getContext(), "sp_target_step", dialog.targetStep);
            dialog.dismiss();
        }
    }
}
