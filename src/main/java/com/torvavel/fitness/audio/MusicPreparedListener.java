/*
 * Once the player is prepared, sets the owner's prepared flag, which resume requires, then starts
 * playback through resume.
 */
package com.torvavel.fitness.audio;

import android.media.MediaPlayer;

/**
 * 启动背景音频
 */
class MusicPreparedListener implements MediaPlayer.OnPreparedListener {

    final BgmPlayer owner;

    MusicPreparedListener(BgmPlayer bgmPlayer) {
        owner = bgmPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        owner.prepared = true;
        owner.resume();
    }
}
