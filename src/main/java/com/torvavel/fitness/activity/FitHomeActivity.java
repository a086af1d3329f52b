/*
 * Home screen listing the plan's days under a summary header. initViews wires the drawer toggle,
 * the drawer's item handler and the day list. initData fills the list from FitnessDataLoader and
 * runs first-start setup once. onResume recomputes the header and redraws the list, so results
 * saved by a workout show on return. A day tap opens FitActionPlayActivity for that day, and back
 * either closes the drawer or leaves through FitExitActivity.
 */
package com.torvavel.fitness.activity;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvavel.fitness.adapter.PLHomeRecycleAdapter;
import com.torvavel.fitness.base.LoadingActivity;
import com.torvavel.fitness.db.WorkoutDatabase;
import com.torvavel.fitness.device.BeginnerTrainStore;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.manager.FitnessDataLoader;
import com.torvavel.fitness.model.PlanInfo;
import com.torvavel.fitness.model.TrainRecord;
import com.torvavel.fitness.plugin.ColorArcProgressBar;
import com.torvavel.fitness.plugin.RateUsDialog;
import com.torvavel.fitness.plugin.ResultShareDialog;
import com.torvavel.fitness.workout.R;

import java.util.List;

/**
 * The launcher screen: the 30 days of the plan, a header with the current day, the plan's
 * progress and the minutes and kcal of all recorded workouts, and a drawer to the other screens.
 */
public class FitHomeActivity extends LoadingActivity {

    RecyclerView recyclerView;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    ColorArcProgressBar progressBar;
    TextView headDayTextView;
    TextView headMinTextView;
    TextView headKcalTextView;

    private PLHomeRecycleAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_layout;
    }

    @Override
    public void setupToolbar() {
        toolbar.setTitle(R.string.app_name);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        // syncState sets the toolbar icon to match the drawer's current state.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this::onDrawerItem);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PLHomeRecycleAdapter();
        adapter.setOnItemClickListener(this::openDay);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        adapter.setDays(FitnessDataLoader.getInstance(this).loadTrainings());
        if (PrefsUtil.getBoolean(this, "sp_is_first", true)) {
            // The flag is cleared before initPlugins runs, so the setup is not repeated on a later
            // start even if this run stops partway.
            PrefsUtil.putBoolean(this, "sp_is_first", false);
            PrefsUtil.initPlugins(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSummary();
        // Redraws every row because day progress may have changed while another screen was in
        // front.
        adapter.notifyDataSetChanged();
    }

    /**
     * The arc shows the days done before the current one, out of the plan's 30.
     */
    private void showSummary() {
        // Reads the same store that the settings screen resets.
        int lastDay = BeginnerTrainStore.getLastDay(this, 1);
        headDayTextView.setText(getString(R.string.day_n, lastDay));
        // Day 3 shows 2 on the arc, since only the days before the current one are done.
        progressBar.setCurrentValues(lastDay - 1);
        int seconds = 0;
        int kcal = 0;
        List<TrainRecord> records = WorkoutDatabase.getInstance(this).getWorkouts();
        // A null list leaves both totals at zero.
        if (records != null) {
            for (TrainRecord record : records) {
                seconds += record.getDuration();
                kcal += record.getKcal();
            }
        }
        // Integer division drops the remainder: 150 seconds shows 2 minutes.
        headMinTextView.setText(String.valueOf(seconds / 60));
        headKcalTextView.setText(String.valueOf(kcal));
    }

    private void openDay(int position, PlanInfo plan) {
        Intent intent = new Intent(this, FitActionPlayActivity.class);
        intent.putExtra("com.abs.workout.extra.PLANINFO", plan);
        intent.putExtra("extra_exercise_case", 1);
        // The player gets the plan, case 1 and a day key built as "day_" plus the plan's name.
        intent.putExtra("course_manager_day", "day_" + plan.getName());
        startActivity(intent);
    }

    private boolean onDrawerItem(MenuItem item) {
        // The drawer closes on every pick, and returning true marks the item as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_reminder) {
            startActivity(new Intent(this, FitReminderActivity.class));
        } else if (id == R.id.nav_more) {
            startActivity(new Intent(this, FitMoreActivity.class));
        } else if (id == R.id.nav_setting) {
            startActivity(new Intent(this, FitSettingActivity.class));
        } else if (id == R.id.nav_share) {
            new ResultShareDialog(this, 0, 0, "from_slide").show();
        } else if (id == R.id.nav_rate) {
            RateUsDialog.newInstance(this).show(this);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // Home finishes itself after starting the exit screen, so that screen is the last one
        // left.
        startActivity(new Intent(this, FitExitActivity.class));
        finish();
    }
}
