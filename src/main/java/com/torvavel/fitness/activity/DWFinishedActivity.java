/*
 * Closing page after a drink, with no title bar. The total is filled once in initViews from
 * DrinkRecordStore, so it does not change while the page stays open.
 */
package com.torvavel.fitness.activity;

import android.widget.TextView;

import com.torvavel.fitness.adscene.drinkwater.DrinkRecordStore;
import com.torvavel.fitness.base.LoadingActivity;
import com.torvavel.fitness.workout.R;

/**
 * Ends a drink: today's total, 200 ml a record, and a button that closes the page.
 */
public class DWFinishedActivity extends LoadingActivity {

    @Override
    public int getLayoutId() {
        return R.layout.dw_finished_layout;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initViews() {
        // Every record counts as 200 ml, so five records show 1000.
        int total = DrinkRecordStore.getInstance(this).getRecordLabels().size() * 200;
        ((TextView) findViewById(R.id.dw_finished_total)).setText(getString(R.string.drink_total, total));
        findViewById(R.id.dw_finished_close).setOnClickListener(v -> finish());
    }
}
