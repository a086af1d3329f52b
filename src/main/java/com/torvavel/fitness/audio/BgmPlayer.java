/*
 * Plays a looping background track from the app's raw resources on the music stream at 0.2 volume.
 * The prepared flag is shared with two listeners: MusicPreparedListener sets it and calls resume,
 * and MusicErrorListener resets the player and clears it. resume starts playback only while the
 * flag is set. The other methods skip their work when create returned null.
 */
package com.torvavel.fitness.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.torvavel.fitness.workout.R;

public class BgmPlayer {

    private Context context;
    MediaPlayer mediaPlayer;
    boolean prepared;

    public BgmPlayer(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        mediaPlayer = MediaPlayer.create(context, R.raw.fitness_bgm);
        // create returns null when the track can't be prepared; the player then stays silent.
        if (mediaPlayer == null) return;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(0.2f, 0.2f);
        mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnErrorListener(new MusicErrorListener(this));
    }

    /**
     * Stops playback first if it is running, then frees the player's resources.
     */
    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }


    public void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }
}
