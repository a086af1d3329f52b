/*
 * Finishes FitExitActivity when run; whoever posts it sets the delay.
 */
package com.torvavel.fitness.activity;

/**
 * Closes the exit screen when its delay runs out.
 */
class ExitFinishRunnable implements Runnable {
    final FitExitActivity activity;

    ExitFinishRunnable(FitExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
