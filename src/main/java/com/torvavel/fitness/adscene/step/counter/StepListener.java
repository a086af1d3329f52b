/*
 * Receives a call for each step StepDetector accepts; StepCounter implements it.
 */
package com.torvavel.fitness.adscene.step.counter;

/**
 * 脚步监听
 */
public interface StepListener {
    void onStep();
}
