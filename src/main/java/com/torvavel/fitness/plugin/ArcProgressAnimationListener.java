package com.torvavel.fitness.plugin;

import android.animation.ValueAnimator;

/**
* this listener will be called every time -- "progress" changes.
*/
class ArcProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final ColorArcProgressBar progressBar;
    ArcProgressAnimationListener(ColorArcProgressBar progressBar){
        this.progressBar = progressBar;
    }

    /**
     * progressFraction follows currentValue / maxValue; a maxValue of 0 gives Infinity or NaN
     * under float division.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progressBar.currentValue = ((Float) animation.getAnimatedValue());
        progressBar.progressFraction = progressBar.currentValue / progressBar.maxValue;

    }
}
