/*
 * Shows the "more" screen: a toolbar with a back icon, and one row that opens DrinkWaterActivity
 * when tapped. Only the layout, toolbar and view hooks from LoadingActivity are supplied here,
 * along with the handling for those two taps.
 */
package com.torvavel.fitness.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.torvavel.fitness.adscene.drinkwater.DrinkWaterActivity;
import com.torvavel.fitness.base.LoadingActivity;
import com.torvavel.fitness.workout.R;

public class FitMoreActivity extends LoadingActivity implements View.OnClickListener{

    @Override
    public int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    public void setupToolbar() {
        toolbar.setTitle(R.string.more);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public void initViews() {
        findViewById(R.id.drink_water_layout).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon arrives as android.R.id.home. It closes this screen and
        // consumes the event; every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
          finish();
          return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.drink_water_layout){
            Intent i = new Intent(this, DrinkWaterActivity.class);
            startActivity(i);
        }
    }
}
