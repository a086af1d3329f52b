/*
 * On any playback error, resets the owner's player and clears prepared so resume won't restart it;
 * returning false tells MediaPlayer the error was not handled.
 */
package com.torvavel.fitness.audio;

import android.media.MediaPlayer;

/**
 * 启动音频时候可能遭遇的异常
 */
class MusicErrorListener implements MediaPlayer.OnErrorListener {

    final BgmPlayer owner;

    MusicErrorListener(BgmPlayer bgmPlayer) {
        owner = bgmPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        owner.mediaPlayer.reset();
        owner.prepared = false;
        return false;
    }
}
