/*
 * Lets callers build the plan models without knowing the text format; JsonDataParser is one
 * implementation.
 */
package com.torvavel.fitness.parser;

import com.torvavel.fitness.model.ActionInfo;
import com.torvavel.fitness.model.PlanInfo;
import com.torvavel.fitness.model.UriInfo;

import java.util.List;
import java.util.Map;

/**
 * Turns the plan data's text into models. Each method returns an empty result for text it
 * cannot read.
 */
public interface DataParser {

    /**
     * Keyed by action id, the same keys that parseActionMap and ExerciseInfo.getActionId use.
     */
    Map<Integer, List<UriInfo>> parseUriMap(String text);

    Map<Integer, ActionInfo> parseActionMap(String text);

    List<PlanInfo> parsePlans(String text);
}
