package com.torvavel.fitness;

import com.torvavel.fitness.workout.R;

/**
 * WaveBezierView's attributes from res/values/attrs.xml: 0 frontColor, 1 rearColor, 2 waveText.
 */
public final class Styleable {
    public static final int[] WaveBezierView = R.styleable.WaveBezierView;
}
