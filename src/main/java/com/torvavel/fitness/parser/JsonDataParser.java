/*
 * Each method parses the whole text with org.json and fills a new collection in a loop. A
 * JSONException or NullPointerException stops the loop, is logged, and the collection is returned
 * with whatever was built up to that point. The action map and the frame map share action ids as
 * keys, and plan exercises point into both through actionId.
 */
package com.torvavel.fitness.parser;

import com.torvavel.fitness.log.Logger;
import com.torvavel.fitness.model.ActionInfo;
import com.torvavel.fitness.model.ExerciseInfo;
import com.torvavel.fitness.model.PlanInfo;
import com.torvavel.fitness.model.UriInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the assets under daily_fitness/daily_fitness_json: arrays of objects keyed by action id
 * ("id") for actions and frames, and one object per day for the plans, in file order.
 */
public class JsonDataParser implements DataParser {

    @Override
    public Map<Integer, List<UriInfo>> parseUriMap(String text) {
        // Example: the text [{"id":3,"frames":[{"uri":"a.png"}]}] gives {3: [UriInfo("a.png",
        // 1000)]}, because the missing speed falls back to 1000.
        Map<Integer, List<UriInfo>> map = new HashMap<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject action = array.getJSONObject(i);
                JSONArray frames = action.getJSONArray("frames");
                List<UriInfo> list = new ArrayList<>();
                for (int j = 0; j < frames.length(); j++) {
                    JSONObject frame = frames.getJSONObject(j);
                    // "uri" is required and "speed" is optional; a frame without "uri" throws and
                    // ends the whole parse.
                    list.add(new UriInfo(frame.getString("uri"), frame.optInt("speed", 1000)));
                }
                // A repeated id replaces the earlier list, so the last entry in the file wins.
                map.put(action.getInt("id"), list);
            }
        } catch (JSONException | NullPointerException e) {
            Logger.error("log ->>>", "error : " + e);
        }
        return map;
    }

    @Override
    public Map<Integer, ActionInfo> parseActionMap(String text) {
        Map<Integer, ActionInfo> map = new HashMap<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject action = array.getJSONObject(i);
                // "id", "name" and "unit" are required; optBoolean gives false when "alternation"
                // is missing.
                map.put(action.getInt("id"), new ActionInfo(action.getString("name"),
                        action.getString("unit"), action.optBoolean("alternation")));
            }
        } catch (JSONException | NullPointerException e) {
            Logger.error("log ->>>", "error : " + e);
        }
        return map;
    }

    @Override
    public List<PlanInfo> parsePlans(String text) {
        List<PlanInfo> plans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            // Days keep their file order, so the i-th object in the text becomes plans.get(i).
            for (int i = 0; i < array.length(); i++) {
                JSONObject day = array.getJSONObject(i);
                // "exercises" is required, so a rest day needs an empty array; a missing key
                // throws and ends the parse.
                JSONArray items = day.getJSONArray("exercises");
                List<ExerciseInfo> exercises = new ArrayList<>();
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    exercises.add(new ExerciseInfo(item.getInt("actionId"), item.getInt("time")));
                }
                // "name" is required; "round" defaults to 1 when it is absent.
                plans.add(new PlanInfo(day.getString("name"), day.optInt("round", 1), exercises));
            }
        } catch (JSONException | NullPointerException e) {
            Logger.error("log ->>>", "error : " + e);
        }
        return plans;
    }
}
