/*
 * Mutable value range from start to end on a gauge, drawn in color with the given label.
 */
package com.torvavel.fitness.plugin.circleIndicator;

public class ArcSegment {
    public int color;
    public float end;
    public String label;
    public float start;
}
