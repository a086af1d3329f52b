/*
 * Reminder screen that DrinkWaterAlarmService opens once its ad has loaded. The text opens the
 * drink-water splash, the menu icon opens settings and the close icon only closes. Each of the
 * three choices finishes this screen.
 */
package com.torvavel.fitness.adscene.drinkwater;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavel.fitness.activity.DwSplashActivity;
import com.torvavel.fitness.activity.FitMoreSettingActivity;
import com.torvavel.fitness.workout.R;

public class DrinkAlarmActivity extends Activity implements View.OnClickListener {


    /**
     * Must run after setContentView, because findViewById searches the layout inflated there.
     */
    public void initViews() {
        drinkWaterTv = findViewById(R.id.drink_water_tv);
        drinkWaterTv.setOnClickListener(this);

        closeButton = findViewById(R.id.dw_close);
        closeButton.setOnClickListener(this);

        menuButton = findViewById(R.id.dw_menu);
        menuButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.drink_water_tv) {

            startActivity(new Intent(this, DwSplashActivity.class));
            finish();

        } else if (id == R.id.dw_close) {
            finish();
        } else if (id == R.id.dw_menu) {
            startActivity(new Intent(this, FitMoreSettingActivity.class));
            finish();
        }

    }

    /**
     * The empty override swallows the back key, so only the three buttons leave the screen.
     */
    public void onBackPressed() {
    }

    TextView drinkWaterTv;
    ImageView closeButton;
    ImageView menuButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setNavigationBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.dw_alarm_layout);
        initViews();
        // Empty hook that runs after the views are wired, so a subclass can add setup that needs
        // them.
        onReady();
    }

    public void onReady() {
    }
}
