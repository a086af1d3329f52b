/*
 * An immutable exercise description that the parser builds from the action data, looked up by
 * action id. It is Serializable, so it can be put into an Intent or a Bundle.
 */
package com.torvavel.fitness.model;

import java.io.Serializable;

/**
 * One exercise of the plan data: its name, the unit its amount is counted in ("s" for seconds,
 * anything else for repetitions), and whether it alternates sides.
 */
public class ActionInfo implements Serializable {
    private final String name;
    private final String unit;
    private final boolean alternation;

    public ActionInfo(String name, String unit, boolean alternation) {
        this.name = name;
        this.unit = unit;
        this.alternation = alternation;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Comes from the optional "alternation" key and is false when that key is missing.
     */
    public boolean isAlternation() {
        return alternation;
    }
}
