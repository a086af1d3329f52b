/*
 * Releases AlertPlayer's MediaPlayer when a one-shot sound finishes, through the player field it
 * shares with the AlertPlayer that created it.
 */
package com.torvavel.fitness.device;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final AlertPlayer outer;

    CompletionListener(AlertPlayer outer) {
        this.outer = outer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Release MediaPlayer once playing has finished
        if (!outer.player.isLooping()) {
            outer.releasePlayer();
        }
    }
}
