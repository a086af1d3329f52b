/*
 * Keeps beginner-plan progress in preferences through PrefsUtil: a JSON array of name/progress
 * objects, plus a last-day number. getProgress and saveProgress both parse the array into a
 * name-to-progress map; saveProgress then sets one entry and writes the whole array back.
 * programId is passed to the key helpers, but both return one fixed key, so every program shares
 * the same stored data.
 */
package com.torvavel.fitness.device;

import android.content.Context;
import android.text.TextUtils;

import com.torvavel.fitness.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeginnerTrainStore {
    /**
     * reset re-arms the first-launch flags only when this is true; it defaults to false.
     */
    private static boolean firstLaunch;

    /**
     * Returns 0 when the name is absent or the stored JSON could not be parsed.
     */
    public static int getProgress(Context context, String name, int programId) {
        Map<String, Integer> progressMap = loadProgressMap(context, programId);

        if (progressMap != null) {
            Integer progress = progressMap.get(name);
            if (progress != null) {
                return progress;
            }
        }

        return 0;
    }

    /**
     * The "[]" default makes missing data an empty map. If the string is not a JSON array, the
     * exception comes before the map exists and null is returned; a failure on a later element
     * returns the entries read so far.
     */
    private static Map<String, Integer> loadProgressMap(Context context, int programId) {

        String dataStr = PrefsUtil.getString(context, progressDataKey(programId), "[]");
        Map<String, Integer> progressMap = null;

        try {
            JSONArray jsonArray = new JSONArray(dataStr);
            progressMap = new HashMap<>(jsonArray.length());
            // name and progress carry over between elements, so an object missing a key reuses the
            // previous element's value, and elements before the first non-empty name are skipped.
            String name = null;
            int progress = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    if (jsonObject.has("name")) {
                        name = jsonObject.getString("name");
                    }
                    if (jsonObject.has("progress")) {
                        progress = jsonObject.getInt("progress");
                    }
                    if (!TextUtils.isEmpty(name)) {
                        progressMap.put(name, progress);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug("log ->>>", "error : " + e);
        }

        return progressMap;
    }

    /**
     * Reads, changes and rewrites the whole array: stored entries are parsed as in
     * loadProgressMap, key's entry is replaced or added, and every entry is written back. HashMap
     * order means the saved array order is not kept. Any JSON error is logged and the stored
     * string stays as it was.
     */
    public static void saveProgress(Context context, String key, int progress, int programId) {
        String dataStr = PrefsUtil.getString(context, progressDataKey(programId), "[]");

        try {
            JSONArray jsonArray = new JSONArray(dataStr);
            Map<String, Integer> progressMap = new HashMap<>();
            String name = null;
            int storedProgress = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    if (jsonObject.has("name")) {
                        name = jsonObject.getString("name");
                    }
                    if (jsonObject.has("progress")) {
                        storedProgress = jsonObject.getInt("progress");
                    }
                    if (!TextUtils.isEmpty(name)) {
                        progressMap.put(name, storedProgress);
                    }
                }
            }
            progressMap.put(key, progress);

            JSONArray array = new JSONArray();
            Set<Map.Entry<String, Integer>> entrySet = progressMap.entrySet();
            if (entrySet != null) {
                Iterator<Map.Entry<String, Integer>> iterator = entrySet.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Map.Entry<String, Integer> entry = iterator.next();
                        if (entry != null) {
                            array.put(new JSONObject().put("name", entry.getKey()).put("progress", entry.getValue()));
                        }
                    }
                }
            }

            PrefsUtil.putString(context, progressDataKey(programId), array.toString());

        } catch (Exception e) {
            Logger.debug("log ->>>", "error : " + e);
        }
    }

    public static void saveLastDay(Context context, int lastDay, int programId) {
        PrefsUtil.putInt(context, lastDayKey(programId), lastDay);
    }

    public static int getLastDay(Context context, int programId) {
        // Day 1 when nothing is stored.
        return PrefsUtil.getPrefInt(context, lastDayKey(programId), 1);
    }

    public static void reset(Context context) {
        // These literal keys are the ones progressDataKey and lastDayKey return, so this reset
        // covers every programId.
        PrefsUtil.putString(context, "beginner_train_progress_data", null);
        PrefsUtil.putString(context, "beginner_train_last_day", null);
        if (firstLaunch) {
            PrefsUtil.putBoolean(context, "sp_is_first", true);
            PrefsUtil.putBoolean(context, "sp_first_show_rate_us", true);
        }
    }

    private static String lastDayKey(int programId) {
        return "beginner_train_last_day";
    }

    private static String progressDataKey(int programId) {
        return "beginner_train_progress_data";
    }
}
