/*
 * Stores workout sessions and body-weight entries in a SQLite file through one shared helper.
 * getInstance creates the helper once with the application context, and each query or write then
 * runs inside a synchronized block on a per-instance lock. Weight is kept as one row per integer
 * date, so saveWeight checks for that date and then updates or inserts. Readers turn rows into a
 * single value, a map or TrainRecord objects. On an empty table they give 0 or null rather than an
 * empty result.
 */
package com.torvavel.fitness.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvavel.fitness.model.TrainRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkoutDatabase extends SQLiteOpenHelper {

    /**
     * Version 1 is passed to SQLiteOpenHelper and onUpgrade does nothing, so raising the version
     * would leave existing tables unchanged.
     */
    private final static String DATABASE = "workout.db";
    public static WorkoutDatabase instance;
    /**
     * Per-instance monitor that serializes database work among threads sharing this helper.
     */
    private final Object lock = new Object();

    public WorkoutDatabase(Context context) {
        super(context, DATABASE, null, 1);
    }

    /**
     * Builds the helper on the first call using the application context, so an Activity passed in
     * is not held by the static field.
     */
    public static WorkoutDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new WorkoutDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sorting by date descending puts the newest entry first; that row's weight is returned, or 0
     * when the table is empty.
     */
    public float getLatestWeight() {
        SQLiteDatabase database = getWritableDatabase();
        synchronized (lock) {
            Cursor cursor = database.query("table_weight", null, null, null, null, null, "date desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                float weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                cursor.close();
                return weight;
            }
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }

    }

    /**
     * Each date appears once because the column is UNIQUE, so the map holds one weight per date. A
     * HashMap does not keep the ascending query order, and an empty table gives null.
     */
    public Map<Integer, Float> getWeightHistory() {
        SQLiteDatabase database = getWritableDatabase();
        synchronized (lock) {
            Map<Integer, Float> weightMap = new HashMap<>();
            Cursor cursor = database.query("table_weight", null, null, null, null, null, "date asc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int date = cursor.getInt(cursor.getColumnIndex("date"));
                    float weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                    weightMap.put(date, weight);
                } while (cursor.moveToNext());
                cursor.close();
                return weightMap;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Workout date holds a long value, while the weight table below uses an integer date.
        db.execSQL("CREATE TABLE table_workout(id INTEGER PRIMARY KEY AUTOINCREMENT,date LONG,kcal INTEGER,duration INTEGER,course TEXT)");
        // date is UNIQUE here, so a second insert for the same date fails; saveWeight avoids this
        // by updating instead.
        db.execSQL("CREATE TABLE table_weight(id INTEGER PRIMARY KEY AUTOINCREMENT,date INTEGER UNIQUE,weight FLOAT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Upserts by date. An existing row gets its weight updated, and the update's row count is
     * returned. Otherwise insert returns the new row id, or -1 if it fails.
     */
    public long saveWeight(int date, float weight) {
        SQLiteDatabase database = getWritableDatabase();
        if (hasWeight(database, date)) {
            return updateWeight(database, date, weight);
        }
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("date", date);
            values.put("weight", weight);
            return database.insert("table_weight", null, values);
        }
    }

    /**
     * Returns how many rows changed, which is at most 1 since date is unique.
     */
    private int updateWeight(SQLiteDatabase database, int date, float weight) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("weight", weight);
            return database.update("table_weight", values, "date=?", new String[]{String.valueOf(date)});
        }
    }

    /**
     * Only the row count matters here; the cursor is closed on both paths before returning.
     */
    private boolean hasWeight(SQLiteDatabase database, int date) {
        synchronized (lock) {
            Cursor cursor = database.query("table_weight", null, "date=?", new String[]{String.valueOf(date)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Appends a session row and returns the new row id, or -1 if the insert fails.
     */
    public long saveWorkout(long date, int kcal, int duration, String course) {
        SQLiteDatabase database = getWritableDatabase();
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("date", date);
            values.put("kcal", kcal);
            values.put("duration", duration);
            values.put("course", course);
            return database.insert("table_workout", null, values);
        }
    }

    public List<TrainRecord> getWorkouts() {
        SQLiteDatabase database = getWritableDatabase();
        synchronized (lock) {
            List<TrainRecord> records = new ArrayList<>();
            // Newest first; course is stored into label; returns null when
            // there are no rows.
            Cursor cursor = database.query("table_workout", null, null, null, null, null, "date desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    TrainRecord record = new TrainRecord();
                    // Columns are looked up by name, so the mapping does not depend on column
                    // order.
                    record.setTimestamp(cursor.getLong(cursor.getColumnIndex("date")));
                    record.setKcal(cursor.getInt(cursor.getColumnIndex("kcal")));
                    record.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                    record.setLabel(cursor.getString(cursor.getColumnIndex("course")));
                    records.add(record);
                } while (cursor.moveToNext());
                cursor.close();
                return records;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

}
