/*
 * Callback interface reporting a new step count together with a distance value.
 */
package com.torvavel.fitness.adscene.step;

public interface StepCallback {
    void onValuesChanged(int steps, int distance);
}
