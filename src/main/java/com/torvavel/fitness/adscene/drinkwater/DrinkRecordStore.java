/*
 * Holds today's drink records as "HH:mm$millis" strings in one shared instance, stored in the
 * default SharedPreferences under the keys today and tm. Loading reads the set and sorts it by the
 * millis part with TimestampComparator. Every read or write first checks the stored day and wipes
 * the list and the set when the day has changed. Writes save the whole in-memory list back as a
 * set and commit synchronously.
 */
package com.torvavel.fitness.adscene.drinkwater;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DrinkRecordStore {
    private List<String> records=new ArrayList<String>();
    private static DrinkRecordStore instance;
    private Context context;
    private SharedPreferences prefs;
    private DrinkRecordStore(Context context){
        this.context=context;
        loadRecords();
    }

    public static DrinkRecordStore getInstance(Context context){
        if (instance==null){
            // Keeps the application context so the singleton holds no activity; later calls ignore
            // their context argument.
            instance = new DrinkRecordStore(context.getApplicationContext());
        }
        return instance;
    }

    private void resetIfNewDay(){
        // With no stored day, the default "unknown" never equals a date, so the first run also
        // resets and stores today.
        String day = prefs.getString("today","unknown");
        String today=todayDate();
        if (!today.equals(day)){
            records.clear();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("today", today);
            editor.putStringSet("tm", new HashSet<String>());
            editor.commit();
        }
    }

    private String todayDate(){
        Date date = new Date();
        // The day key uses the device's default time zone and is compared as a plain string.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        return ft.format(date);
    }

    private void loadRecords(){
        prefs=PreferenceManager.getDefaultSharedPreferences(context);
        resetIfNewDay();
        Set<String> set=prefs.getStringSet("tm",new HashSet<String>());
        Iterator<String> iter=set.iterator();
        while (iter.hasNext()){
            records.add(iter.next());
        }
        // A string set keeps no order, so sorting by millis restores the order in which drinks
        // were added.
        Collections.sort(records,new TimestampComparator(this));
    }

    public List<String> getRecordLabels(){
        resetIfNewDay();
        List<String> labels=new ArrayList<String>();
        Iterator<String> iter=records.iterator();
        while (iter.hasNext()){
            String next=iter.next();
            // Keeps the text before the first $, so "09:30$123456" gives "09:30".
            labels.add(next.split("\\$")[0]);
        }
        return labels;
    }

    public void addRecord(String time){
        // The millis suffix keeps two drinks in the same minute distinct in the set and gives
        // TimestampComparator its sort key.
        String record=time+"$"+System.currentTimeMillis();
        resetIfNewDay();
        records.add(record);
        Set<String> set=new HashSet<>(records);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("tm", set);
        editor.commit();
    }
}
