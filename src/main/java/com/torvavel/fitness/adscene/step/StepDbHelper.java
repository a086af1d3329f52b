/*
 * Keeps one step row per date and one weight row per date in a local SQLite database, reached
 * through a shared helper from getInstance. A day's first write goes through insertStep, later
 * writes for that date through updateStep, and queryRecords reads a date range back.
 */
package com.torvavel.fitness.adscene.step;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class StepDbHelper extends SQLiteOpenHelper {

    /**
     * Serialises statement building and execution across threads; each method fetches the database
     * handle before taking this lock.
     */
    private final Object lock = new Object();

    public static StepDbHelper instance;

    /**
     * Built from the application context, so the stored instance does not hold on to an activity
     * or service context.
     */
    public static StepDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StepDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public StepDbHelper(Context context) {
        super(context, "stepTracker.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE date column allows only one row per date value.
        db.execSQL("CREATE TABLE table_step(id INTEGER PRIMARY KEY AUTOINCREMENT,date INTEGER UNIQUE,step INTEGER,time INTEGER)");
        String createFloatTable = "CREATE TABLE table_weight(id INTEGER PRIMARY KEY AUTOINCREMENT,date INTEGER UNIQUE,weight FLOAT)";
        db.execSQL(createFloatTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public long insertStep(int date, int step, int time) {
        SQLiteDatabase database = getWritableDatabase();
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("date", date);
            values.put("step", step);
            values.put("time", time);
            // Returns the new row id, or -1 when the insert fails, for example when a row with
            // this date already exists.
            return database.insert("table_step", null, values);
        }
    }

    public long updateStep(int date, int step, int time) {
        SQLiteDatabase database = getWritableDatabase();
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("date", date);
            values.put("step", step);
            values.put("time", time);
            // Matches on date and returns the number of rows changed, 0 when no row has that date
            // yet.
            return database.update("table_step", values, "date=?", new String[]{String.valueOf(date)});
        }
    }

    /**
     * Both bounds are inclusive: startDate 5 and endDate 7 return rows dated 5, 6 and 7 in
     * ascending order; no match gives an empty list, not null.
     */
    public List<StepRecord> queryRecords(int startDate, int endDate) {
        SQLiteDatabase database = getWritableDatabase();
        synchronized (lock) {
            List<StepRecord> list = new ArrayList<>();
            Cursor cursor = database.query("table_step", null,
                    "date>= ? and date<= ?", new String[]{String.valueOf(startDate), String.valueOf(endDate)}
                    , null, null, "date asc");

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    StepRecord record = new StepRecord();
                    record.setDate(cursor.getInt(cursor.getColumnIndex("date")));
                    record.setSteps(cursor.getInt(cursor.getColumnIndex("step")));
                    record.setTime(cursor.getInt(cursor.getColumnIndex("time")));
                    list.add(record);
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }
}
