package com.torvavel.fitness;

import com.torvavel.fitness.workout.R;

/**
 * ColorArcProgressBar's attributes from res/values/attrs.xml: 0 arcRadius, 1 maxValue.
 */
public final class AttrStyleables {
    public static final int[] ColorArcProgressBar = R.styleable.ColorArcProgressBar;
}
