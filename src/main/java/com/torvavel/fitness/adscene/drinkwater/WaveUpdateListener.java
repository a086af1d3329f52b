/*
 * Copies each animator value from 0 to 1 into WaveBezierView.phase and requests a redraw, which
 * moves both wave paths sideways.
 */
package com.torvavel.fitness.adscene.drinkwater;

import android.animation.ValueAnimator;

class WaveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WaveBezierView view;

    WaveUpdateListener(WaveBezierView v) {
        view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.phase = (float) valueAnimator.getAnimatedValue();
        view.invalidate();
    }
}
