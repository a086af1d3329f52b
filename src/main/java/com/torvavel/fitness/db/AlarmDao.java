/*
 * Keeps one lazily made AlarmDao and sends each alarm change to LitePal. Adding and updating save
 * the whole object, deleting removes its row, and the on/off switch is written as a single column.
 */
package com.torvavel.fitness.db;

import android.content.ContentValues;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Reads and writes the reminder alarms through LitePal's DataSupport, one row per alarm.
 */
public class AlarmDao {

    private static AlarmDao instance;

    public static AlarmDao getInstance() {
        // The instance is created on the first call; it holds no state of its own.
        if (instance == null) {
            instance = new AlarmDao();
        }
        return instance;
    }

    /**
     * Saving a new alarm gives it its row id.
     */
    public void addAlarm(AlarmClock alarm) {
        alarm.save();
    }

    public void updateAlarm(AlarmClock alarm) {
        alarm.save();
    }

    public void delete(AlarmClock alarm) {
        alarm.delete();
    }

    /**
     * Changes only the onOff column of the row with this id, without loading the alarm first; if
     * no row has this id, nothing changes.
     */
    public void updateOnOff(boolean onOff, int id) {
        ContentValues values = new ContentValues();
        values.put("onOff", onOff);
        DataSupport.update(AlarmClock.class, values, id);
    }

    public List<AlarmClock> getAllAlarms() {
        return DataSupport.findAll(AlarmClock.class);
    }
}
