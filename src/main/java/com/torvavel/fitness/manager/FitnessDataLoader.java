/*
 * Reads three JSON asset files and parses them through a JsonDataParser into an action map, a map
 * of URI lists and a list of plans. Each result is cached in the single application-wide instance.
 * Each load method rereads and reparses its file whenever its cache is null or empty, so an empty
 * parse result is retried on every call. The three loads share no state and can be called in any
 * order.
 */
package com.torvavel.fitness.manager;

import android.content.Context;

import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.model.ActionInfo;
import com.torvavel.fitness.model.PlanInfo;
import com.torvavel.fitness.model.UriInfo;
import com.torvavel.fitness.parser.DataParser;
import com.torvavel.fitness.parser.JsonDataParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * local cache json file -- parse into tree structure
 * 
 */
public class FitnessDataLoader {

	private static FitnessDataLoader instance;
	private Context appContext;
	private DataParser parser;
	private static final List<String> supportedLanguages = new ArrayList<String>();
	static {
		supportedLanguages.add("en");
	}

	private Map<Integer, ActionInfo> actions;
	private Map<Integer, List<UriInfo>> videoUrls;
	private List<PlanInfo> trainings;

	private FitnessDataLoader(Context context) {
		appContext = context.getApplicationContext();
		parser = new JsonDataParser();
	}

	public static FitnessDataLoader getInstance(Context context) {
		if (instance == null) {
			initInstance(context);
		}
		return instance;
	}

	private static void initInstance(Context context) {
		synchronized (FitnessDataLoader.class) {
			if (instance == null) {
				instance = new FitnessDataLoader(context);
			}
			return;
		}
	}

	public Map<Integer, List<UriInfo>> loadVideoUrls() {
		// Checking for empty as well as null means an asset that parses to nothing is read from
		// disk again on each call instead of being cached.
		if (null == videoUrls || videoUrls.isEmpty()) {
			String url = PrefsUtil.readAssetString(appContext,
					"daily_fitness/daily_fitness_json/daily_fitness_url.json");
			// The parsed map replaces the cache outright; callers get that same map object each
			// time until it is found empty.
			videoUrls = parser.parseUriMap(url);
		}
		return videoUrls;
	}

	public Map<Integer, ActionInfo> loadActions() {
		if (null == actions || actions.isEmpty()) {
			String action = PrefsUtil.readAssetString(appContext,
					"daily_fitness/daily_fitness_json/daily_fitness_action.json");
			// Same lazy read-and-parse pattern as the URL map, but for the action asset.
			actions = parser.parseActionMap(action);
		}
		return actions;
	}

	public List<PlanInfo> loadTrainings() {
		if (null == trainings || trainings.isEmpty()) {
			String plan = PrefsUtil.readAssetString(appContext,
					"daily_fitness/daily_fitness_json/daily_fitness_training.json");
			// Plans come back as an ordered list rather than a map, so their order follows the
			// parser's output.
			trainings = parser.parsePlans(plan);
		}
		return trainings;
	}
}
