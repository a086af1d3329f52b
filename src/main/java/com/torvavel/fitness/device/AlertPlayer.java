/*
 * Plays an alert sound from a raw resource and/or runs a repeating vibration, through one
 * process-wide instance that holds the application context. play always calls stop first, so a new
 * alert replaces the running one. The player field is shared with CompletionListener, which
 * releases a one-shot player when it finishes, and with ErrorListener, which shows a toast.
 */
package com.torvavel.fitness.device;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class AlertPlayer {
    private static AlertPlayer instance;
    final Context context;
    MediaPlayer player;
    private Vibrator vibrator;

    private AlertPlayer(Context context) {
        this.context = context;
    }

    public static AlertPlayer getInstance(Context context) {
        if (instance == null) {
            // The first caller's application context is kept; the context passed on later calls is
            // ignored.
            instance = new AlertPlayer(context.getApplicationContext());
        }
        return instance;
    }

    final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void startVibration() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 1000 ms, vibrates 1000 ms, and repeat index 0 loops the pattern until stop cancels
        // it.
        vibrator.vibrate(new long[]{1000, 1000}, 0);
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public void play(int resource, boolean enableRing, boolean enableVibrator, boolean repeating) {
        // Stop and reset existing sound
        stop();
        if (enableVibrator) {
            startVibration();
        }
        // Play the given sound only when ringing is enabled
        if (!enableRing) {
            return;
        }
        player = MediaPlayer.create(context, resource);
        // create returns null when the sound can't be prepared; nothing is played then.
        if (player == null) return;
        // A looping player never reaches completion, so it is only released through stop.
        if (repeating) {
            player.setLooping(true);
            player.start();
        } else {
            player.start();
        }
        player.setOnCompletionListener(new CompletionListener(this));
        player.setOnErrorListener(new ErrorListener(this));
    }
}
