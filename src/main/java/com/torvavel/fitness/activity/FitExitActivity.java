/*
 * Shows an exit screen that runs ExitFinishRunnable two seconds after each resume, and shows an
 * exit ad in initData when one has already loaded.
 */
package com.torvavel.fitness.activity;

import android.os.Handler;

import adlib.core.ads.display.AdLoader;
import adlib.core.ads.display.AdPlacement;

import com.torvavel.fitness.base.LoadingActivity;
import com.torvavel.fitness.workout.R;

public class FitExitActivity extends LoadingActivity {

    Handler handler = new Handler();
    Runnable exitRunnable = new ExitFinishRunnable(this);

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callback on pause means the two-second countdown restarts from zero each
        // time the screen returns.
        handler.removeCallbacks(exitRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(exitRunnable, 2 * 1000);
    }

    @Override
    public void initData() {
        AdPlacement placement = AdLoader.get(this, "YOUR_AD_PLACEMENT_ID_EXIT");
        if (placement.isAdLoaded())
            placement.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.exit_activity;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }
}
