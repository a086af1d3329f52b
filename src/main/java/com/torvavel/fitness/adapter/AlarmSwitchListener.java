/*
 * Reacts to the switch on an alarm row: it records an analytics event, has the adapter repaint the
 * row, and writes the new state to AlarmDao when it differs from the stored one. After writing, it
 * asks the hosting FitReminderActivity, if that is the adapter's context, to reload. Turning an
 * alarm off also cancels both of its scheduled entries, clears its notification and stops the
 * shared AlertPlayer.
 */
package com.torvavel.fitness.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.CompoundButton;

import com.torvavel.fitness.activity.FitReminderActivity;
import com.torvavel.fitness.db.AlarmClock;
import com.torvavel.fitness.db.AlarmDao;
import com.torvavel.fitness.device.AlarmScheduler;
import com.torvavel.fitness.device.AlertPlayer;
import com.torvavel.fitness.analytics.Analytics;

class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final AlarmClock clock;
    final AlarmClockAdapter.AlarmViewHolder holder;
    final AlarmClockAdapter adapter;

    AlarmSwitchListener(AlarmClockAdapter adapter,
                        AlarmClockAdapter.AlarmViewHolder holder,
                        AlarmClock clock) {
        this.adapter = adapter;
        this.holder = holder;
        this.clock = clock;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            Analytics.getInstance(holder.toggleSwitch.getContext())
                    .recordEvent("open_reminder_setting");
            adapter.applyEnabledColors(holder, isChecked);
            // Storage is written only when the stored state disagrees with the switch. When
            // binding calls setChecked with the stored value the states match, so nothing is
            // written.
            if (!clock.isOnOff()) {
                updateAlarmSwitch(true);
            }
        } else {
            Analytics.getInstance(holder.toggleSwitch.getContext())
                    .recordEvent("close_reminder_setting");
            adapter.applyEnabledColors(holder, isChecked);
            if (clock.isOnOff()) {
                updateAlarmSwitch(false);
                // The same pair as the delete path in AlarmClockAdapter: the entries keyed by the
                // id and by its negation.
                AlarmScheduler.cancelAlarm(adapter.context, clock.getId());
                AlarmScheduler.cancelAlarm(adapter.context, -clock.getId());
                NotificationManager notificationManager =
                        (NotificationManager) adapter.context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(clock.getId());
                AlertPlayer.getInstance(adapter.context).stop();
            }
        }
    }

    private void updateAlarmSwitch(
            boolean onOff) {
        AlarmDao.getInstance().updateOnOff(onOff, clock.getId());
        // The reload happens only when the adapter was created with that activity as its context;
        // with any other context the stored change is written and nothing else is refreshed.
        if (adapter.context instanceof FitReminderActivity) {
            ((FitReminderActivity) adapter.context).reloadAlarms();
        }
    }
}
