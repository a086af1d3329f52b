/*
 * Settings screen with three on/off switches, for step, drink-water and exercise. Each is stored
 * as a boolean preference that counts as true when it was never set. A switch changes either when
 * the switch itself is tapped, which its change listener handles, or when its surrounding row is
 * tapped, which onClick handles. Both paths write the preference and record an analytics event
 * through trackSwitch.
 */
package com.torvavel.fitness.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;

import com.torvavel.fitness.base.LoadingActivity;
import com.torvavel.fitness.analytics.Analytics;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.workout.R;

public class FitMoreSettingActivity extends LoadingActivity implements  View.OnClickListener{

    /**
     * These are assigned only in initViews, and onClick uses them, so row clicks depend on
     * initViews having run first.
     */
    SwitchCompat stepSwitch;
    SwitchCompat drinkWaterSwitch;
    SwitchCompat exerciseSwitch;
    @Override
    public int getLayoutId() {
        return R.layout.activity_more_setting;
    }

    @Override
    public void setupToolbar() {
        toolbar.setTitle(R.string.more_setting);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public void initViews() {
        findViewById(R.id.step_layout).setOnClickListener(this);
        findViewById(R.id.drink_water_layout).setOnClickListener(this);
        findViewById(R.id.exercise_layout).setOnClickListener(this);


        stepSwitch = findViewById(R.id.step_toggle_btn);
        // The listener is attached before the setChecked call below. If the stored value differs
        // from the switch's starting state, that first setChecked runs this listener, which writes
        // the same value back and records an event.
        stepSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                PrefsUtil.putBoolean(this, "sp_step_switch", true);
                trackSwitch("step_true");
            }else {
                PrefsUtil.putBoolean(this, "sp_step_switch", false);
                trackSwitch("step_false");
            }
        });
        stepSwitch.setChecked(PrefsUtil.getBoolean(this, "sp_step_switch", true));

        drinkWaterSwitch = findViewById(R.id.dw_toggle_btn);
        drinkWaterSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                PrefsUtil.putBoolean(this, "sp_drink_water_switch", true);
                trackSwitch("drink_true");
            }else {
                PrefsUtil.putBoolean(this, "sp_drink_water_switch", false);
                trackSwitch("drink_false");
            }
        });
        drinkWaterSwitch.setChecked(PrefsUtil.getBoolean(this, "sp_drink_water_switch", true));

        exerciseSwitch = findViewById(R.id.exercise_toggle_btn);
        exerciseSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                PrefsUtil.putBoolean(this, "sp_exercise_switch", true);
                trackSwitch("exercise_true");
            }else {
                PrefsUtil.putBoolean(this, "sp_exercise_switch", false);
                trackSwitch("exercise_false");
            }
        });
        exerciseSwitch.setChecked(PrefsUtil.getBoolean(this, "sp_exercise_switch", true));
    }

    @Override
    public void onClick(View view) {
        // Row taps read the stored value, not the switch, then invert it and write it back; for
        // example, a stored true becomes false with the event "step_false". The later
        // setChecked(!switchedOn) also runs the switch's listener whenever the switch state
        // actually changes, which writes the same value once more.
        if (view.getId() == R.id.step_layout){
            boolean switchedOn = PrefsUtil.getBoolean(this, "sp_step_switch", true);
            if (switchedOn){
                PrefsUtil.putBoolean(this, "sp_step_switch", false);
                trackSwitch("step_false");
            }else {
                PrefsUtil.putBoolean(this, "sp_step_switch", true);
                trackSwitch("step_true");
            }
            stepSwitch.setChecked(!switchedOn);
        }else if (view.getId() == R.id.drink_water_layout){
            boolean switchedOn = PrefsUtil.getBoolean(this, "sp_drink_water_switch", true);
            if (switchedOn){
                PrefsUtil.putBoolean(this, "sp_drink_water_switch", false);
                trackSwitch("drink_false");
            }else {
                PrefsUtil.putBoolean(this, "sp_drink_water_switch", true);
                trackSwitch("drink_true");
            }
            drinkWaterSwitch.setChecked(!switchedOn);
        }
        else if (view.getId() == R.id.exercise_layout){
            boolean switchedOn = PrefsUtil.getBoolean(this, "sp_exercise_switch", true);
            if (switchedOn){
                PrefsUtil.putBoolean(this, "sp_exercise_switch", false);
                trackSwitch("exercise_false");
            }else {
                PrefsUtil.putBoolean(this, "sp_exercise_switch", true);
                trackSwitch("exercise_true");
            }
            exerciseSwitch.setChecked(!switchedOn);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
          finish();
          return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Picks the page name from the is_organic preference, which is false when unset. Every switch
     * event is therefore recorded under either organic_more_setting or no_organic_more_setting,
     * with the step, drink or exercise true/false string as its value.
     */
    private void trackSwitch(String param){
        boolean isOrganic = PrefsUtil.getBoolean(this, "is_organic", false);
        String pageName;
        if (!isOrganic){
            pageName = "no_organic_more_setting";
        }else {
            pageName = "organic_more_setting";
        }
        Analytics.getInstance(this).recordEventWithValue(pageName, param);
    }
}
