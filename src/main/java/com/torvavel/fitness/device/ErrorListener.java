/*
 * Shows the play_fail toast when AlertPlayer's MediaPlayer reports an error, using the player's
 * application context.
 */
package com.torvavel.fitness.device;

import android.media.MediaPlayer;

import com.torvavel.fitness.workout.R;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final AlertPlayer outer;

    ErrorListener(AlertPlayer outer) {
        this.outer = outer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // If we have an error, show a toast notification
        Toaster.showToast(outer.context, outer.context.getString(R.string.play_fail));
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call the
        // completion listener.
        return false;
    }
}
