/*
 * Settings screen whose controls each write one preference as soon as they change. The
 * notification switch also shows or cancels the resident notification, and the unit group stores 1
 * or 2 under "sp_weight_and_height_unit". The step goal row opens TargetStepDialog, and the reset
 * row clears BeginnerTrainStore and confirms with a toast. The toolbar's back icon finishes the
 * screen.
 */
package com.torvavel.fitness.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.widget.RadioGroup;

import com.torvavel.fitness.adscene.step.TargetStepDialog;
import com.torvavel.fitness.base.LoadingActivity;
import com.torvavel.fitness.device.BeginnerTrainStore;
import com.torvavel.fitness.device.Notifications;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.device.Toaster;
import com.torvavel.fitness.workout.R;

/**
 * Settings: the resident notification, the units of weight and height (1 kg and cm, 2 lb and
 * ft/in), the daily step goal, and resetting the plan's progress.
 */
public class FitSettingActivity extends LoadingActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void setupToolbar() {
        toolbar.setTitle(R.string.setting);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public void initViews() {
        SwitchCompat notificationSwitch = findViewById(R.id.setting_notification_switch);
        notificationSwitch.setChecked(PrefsUtil.getBoolean(this, "sp_notification_switch", true));
        notificationSwitch.setOnCheckedChangeListener((button, checked) -> {
            // Saved first, then applied at once rather than when the screen is left.
            PrefsUtil.putBoolean(this, "sp_notification_switch", checked);
            if (checked) {
                Notifications.showResidentNotification(this);
            } else {
                Notifications.cancelResidentNotification(this);
            }
        });

        RadioGroup units = findViewById(R.id.setting_unit_group);
        // Only a stored 1 selects metric; any other value checks imperial.
        units.check(PrefsUtil.getInt(this, "sp_weight_and_height_unit") == 1
                ? R.id.setting_unit_metric : R.id.setting_unit_imperial);
        units.setOnCheckedChangeListener((group, checkedId) -> PrefsUtil.putInt(this,
                "sp_weight_and_height_unit", checkedId == R.id.setting_unit_metric ? 1 : 2));

        findViewById(R.id.setting_step_goal_layout).setOnClickListener(
                v -> new TargetStepDialog(this).show());
        findViewById(R.id.setting_reset_layout).setOnClickListener(v -> {
            // The home screen reads this store for its current day, so its header drops back on
            // its next resume.
            BeginnerTrainStore.reset(this);
            Toaster.showToastRes(this, R.string.reset_done);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's navigation icon set in setupToolbar.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
