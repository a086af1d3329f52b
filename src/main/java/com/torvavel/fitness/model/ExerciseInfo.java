/*
 * An immutable pair of an action id, which keys into the action and frame maps, and an amount; for
 * example, 30 means seconds when the action's unit is "s" and repetitions otherwise.
 */
package com.torvavel.fitness.model;

import java.io.Serializable;

/**
 * One item of a day's plan: which action, and its amount in the action's unit.
 */
public class ExerciseInfo implements Serializable {
    private final int actionId;
    private final int time;

    public ExerciseInfo(int actionId, int time) {
        this.actionId = actionId;
        this.time = time;
    }

    public int getActionId() {
        return actionId;
    }

    public int getTime() {
        return time;
    }
}
