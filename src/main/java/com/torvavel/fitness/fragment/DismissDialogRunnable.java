/*
 * Posted with a delay by the fragment, it closes bgmDialog only when the dialog exists and is
 * still showing, so a dialog the user already closed is left alone.
 */
package com.torvavel.fitness.fragment;

/**
 * Closes the music volume dialog once 3 s have passed since its last use.
 */
class DismissDialogRunnable implements Runnable {
    final TrainActionFragment fragment;

    DismissDialogRunnable(TrainActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.bgmDialog != null && fragment.bgmDialog.isShowing()) {
            fragment.bgmDialog.dismiss();
        }
    }
}
