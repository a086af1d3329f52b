/*
 * A mutable holder filled through setters. Only kcal and duration can be read back here; timestamp
 * and label have setters only.
 */
package com.torvavel.fitness.model;

/**
 * One saved workout: when it ended, its kcal, its duration in seconds and its course label.
 */
public class TrainRecord {
    private long timestamp;
    private int kcal;
    private int duration;
    private String label;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getKcal() {
        return kcal;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
