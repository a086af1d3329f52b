package com.torvavel.fitness.model;

/**
 * One saved workout: when it ended, its kcal count, its duration in seconds and its course label.
 */
public class TrainRecord {
    private long timestamp;
    private int count;
    private int duration;
    private String label;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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
