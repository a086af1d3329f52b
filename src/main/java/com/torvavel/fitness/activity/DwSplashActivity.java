/*
 * Short splash with no title bar, shown between the drink reminder and DrinkWaterActivity.
 */
package com.torvavel.fitness.activity;

import android.content.Intent;
import android.os.Handler;

import com.torvavel.fitness.adscene.drinkwater.DrinkWaterActivity;
import com.torvavel.fitness.base.LoadingActivity;
import com.torvavel.fitness.workout.R;

/**
 * Opened by the drink reminder's drink button: shows the cup for a second, then opens the
 * tracker, which records the drink at once.
 */
public class DwSplashActivity extends LoadingActivity {

    @Override
    public int getLayoutId() {
        return R.layout.dw_splash_layout;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initData() {
        // The Handler is made on the thread running initData, and the task runs once after 1000
        // ms.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(this, DrinkWaterActivity.class);
            // The value "alarm_drink" under "come_from" tells the tracker where it was opened
            // from.
            intent.putExtra("come_from", "alarm_drink");
            startActivity(intent);
            // Finishing keeps back navigation from returning to the splash.
            finish();
        }, 1000);
    }
}
