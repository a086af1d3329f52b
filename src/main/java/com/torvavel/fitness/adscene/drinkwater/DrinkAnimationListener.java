/*
 * Follows the tap animation on DrinkWaterActivity: its start closes the tap gate and its end
 * records one drink.
 */
package com.torvavel.fitness.adscene.drinkwater;

import android.animation.Animator;

class DrinkAnimationListener implements Animator.AnimatorListener {
    final DrinkWaterActivity activity;

    DrinkAnimationListener(DrinkWaterActivity act) {
        this.activity = act;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Closing the gate here keeps repeated taps from stacking animations and records.
        activity.clickable = false;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.recordDrink();
    }

    /**
     * A cancelled animation records nothing and leaves clickable unchanged.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
