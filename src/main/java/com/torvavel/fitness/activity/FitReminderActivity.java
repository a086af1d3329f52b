/*
 * Lists the stored alarm clocks in a RecyclerView and lets the user add or edit them through
 * FitAlarmEditActivity. Taps start the editor for a result, with request code 1 for a new alarm
 * and 2 for an existing one. onActivityResult writes the returned alarm through AlarmDao, refills
 * alarmList (the same list object the adapter shows) and notifies the adapter. The back key, the
 * toolbar home icon and the done text all return to FitHomeActivity and finish this screen.
 */
package com.torvavel.fitness.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvavel.fitness.adapter.AlarmClockAdapter;
import com.torvavel.fitness.analytics.Analytics;
import com.torvavel.fitness.base.LoadingActivity;
import com.torvavel.fitness.db.AlarmClock;
import com.torvavel.fitness.db.AlarmDao;
import com.torvavel.fitness.device.AlarmScheduler;
import com.torvavel.fitness.plugin.reminder.ErrorCatchLinearLayoutManager;
import com.torvavel.fitness.workout.R;

import java.util.ArrayList;
import java.util.List;

public class FitReminderActivity extends LoadingActivity {

    private RecyclerView recyclerView;
    private AlarmClockAdapter adapter;
    /**
     * Created once in initViews and handed to the adapter. Refreshes clear and refill this same
     * instance, so the adapter sees the changes.
     */
    private List<AlarmClock> alarmList;
    FloatingActionButton addButton;
    TextView doneTextView;

    /**
     * Registered in onCreate for the com.workout.AlarmClockOff action and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver alarmOffReceiver = new ReminderReceiver(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_reminder_layout;
    }

    @Override
    public void setupToolbar() {
        toolbar.setTitle(R.string.remind_time_setting);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Must run before addButton and doneTextView are used, because both are filled by
        // FitReminderActivity_ViewBinding.
        ButterKnife.bind(this);
        addButton.setOnClickListener(view -> openAddAlarm());
        doneTextView.setOnClickListener(view -> goBackHome());
        recyclerView = findViewById(R.id.list_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new ErrorCatchLinearLayoutManager(this, RecyclerView.VERTICAL,false));
        alarmList = new ArrayList<>();
        adapter = new AlarmClockAdapter(this, alarmList);
        recyclerView.setItemAnimator(new c.a.a.a.h(new OvershootInterpolator(1.0f)));
        // The animator installed on the line above gets 300 ms for adds, changes, moves and
        // removals.
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setChangeDuration(300);
        recyclerView.getItemAnimator().setMoveDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ReminderItemListener(this));
        reloadAlarms();
    }

    /**
     * Replaces the list contents with every alarm from AlarmDao, in the order the DAO returns
     * them, and schedules each enabled one again before redrawing the whole list. Disabled alarms
     * are listed but not scheduled here.
     */
    public void reloadAlarms() {
        alarmList.clear();
        for (AlarmClock alarm: AlarmDao.getInstance().getAllAlarms()) {
            alarmList.add(alarm);
            if (alarm.isOnOff()) {
                AlarmScheduler.scheduleAlarm(this, alarm);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void openAddAlarm(){
        if (AlarmScheduler.isFastClick()){
            return;
        }
        Analytics.getInstance(this).recordEvent("add_reminder_setting");
        Intent intent = new Intent(this, FitAlarmEditActivity.class);
        startActivityForResult(intent, 1);
    }

    void openEditAlarm(int pos){
        if (AlarmScheduler.isFastClick()){
            return;
        }
        // pos indexes alarmList directly, so it must be a current adapter position. The chosen
        // alarm goes out as the alarm_clock extra, the same key the editor's result is read from.
        AlarmClock item = alarmList.get(pos);
        Intent intent = new Intent(this, FitAlarmEditActivity.class);
        intent.putExtra("alarm_clock", item);
        startActivityForResult(intent, 2);
    }

    private void goBackHome(){
        Intent intent = new Intent(FitReminderActivity.this, FitHomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Rebuilds the list the same way as reloadAlarms, but schedules only the alarm whose id
     * matches the added one and animates a single insertion at its index. Example: if the DAO
     * returns four alarms and the match is the third, itemPos is 2. With no id match, itemPos
     * stays 0 and the insertion is reported at the top.
     */
    private void onAlarmAdded(AlarmClock alarm) {
        alarmList.clear();
        int itemPos = 0;
        int alarmId = alarm.getId();
        int count = 0;
        for (AlarmClock item : AlarmDao.getInstance().getAllAlarms()) {
            alarmList.add(item);
            if (alarmId == item.getId()) {
                itemPos = count;
                if (item.isOnOff()) {
                    AlarmScheduler.scheduleAlarm(this, item);
                }
            }
            ++count;
        }
        adapter.notifyItemInserted(itemPos);
        recyclerView.scrollToPosition(itemPos);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Both request codes expect the alarm back under the alarm_clock extra. Code 1 stores it
        // as a new alarm, code 2 updates the existing one, and any other code is ignored.
        AlarmClock alarm = result.getParcelableExtra("alarm_clock");
        switch (requestCode) {
            case 1:
                AlarmDao.getInstance().addAlarm(alarm);
                onAlarmAdded(alarm);
                break;
            case  2:
                AlarmDao.getInstance().updateAlarm(alarm);
                reloadAlarms();
                break;
        }
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workout.AlarmClockOff");
        registerReceiver(alarmOffReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(alarmOffReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the home screen the same way as the done text and the toolbar icon,
        // instead of using the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackHome();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBackHome();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
