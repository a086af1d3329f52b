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
     * The animated value is the arc's sweep in degrees, which onDraw draws as progressSweep.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progressBar.currentValue = ((Float) animation.getAnimatedValue());
        progressBar.progressSweep = progressBar.currentValue;

    }
}
