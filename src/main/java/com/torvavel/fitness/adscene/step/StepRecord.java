/*
 * Serializable value holder for one stored step row, holding its date, step count and time value
 * as filled in from a database cursor.
 */
package com.torvavel.fitness.adscene.step;

import java.io.Serializable;

public class StepRecord implements Serializable {
    private int steps;
    private int date;
    private int time;

    public int getSteps() {
        return steps;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
