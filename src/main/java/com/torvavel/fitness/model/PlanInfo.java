/*
 * An immutable day of the plan as the parser builds it; it keeps the exercise list it was given
 * without copying it.
 */
package com.torvavel.fitness.model;

import java.io.Serializable;
import java.util.List;

/**
 * One day of the plan: its name ("1" to "30"), how many rounds its exercises are repeated, and
 * the exercises, none on a rest day.
 */
public class PlanInfo implements Serializable {
    private final String name;
    private final int round;
    private final List<ExerciseInfo> exerciseInfoList;

    public PlanInfo(String name, int round, List<ExerciseInfo> exerciseInfoList) {
        this.name = name;
        this.round = round;
        this.exerciseInfoList = exerciseInfoList;
    }

    public String getName() {
        return name;
    }

    /**
     * Comes from the optional "round" key, 1 when absent; for example, round 3 with 4 exercises
     * gives 12 exercise turns.
     */
    public int getRound() {
        return round;
    }

    /**
     * The stored list itself is returned, so a caller's changes show up in this PlanInfo.
     */
    public List<ExerciseInfo> getExerciseInfoList() {
        return exerciseInfoList;
    }
}
