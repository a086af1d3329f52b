/*
 * Guards the countdown animator with fragment.actionFlag: the flag is cleared at start, set on
 * cancel and read at end. Android calls onAnimationEnd after onAnimationCancel as well, so the
 * flag is what tells a finished countdown from a stopped one.
 */
package com.torvavel.fitness.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the 30 s countdown runs out, the preview ends and the action starts. A cancelled
 * countdown, paused or skipped, also ends the animator but starts nothing.
 */
class TrainActionAnimatorListener extends AnimatorListenerAdapter {
    final TrainActionFragment fragment;

    TrainActionAnimatorListener(TrainActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The flag is reset at every start, so a countdown that was cancelled and then started
        // again can still finish normally.
        fragment.actionFlag = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        fragment.actionFlag = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!fragment.actionFlag) {
            fragment.hidePreview();
            fragment.continueAction();
        }
    }
}
