/*
 * Forwards seek bar events to the owning VolumeDialog's listener, turning progress into volume by
 * dividing by 200, so 100 becomes 0.5, and reporting when a drag ends. Events are dropped while no
 * listener is set.
 */
package com.torvavel.fitness.audio;

import android.widget.SeekBar;

/**
 * 音量调节
 */
class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final VolumeDialog owner;

    VolumeSeekListener(VolumeDialog volumeDialog) {
        owner = volumeDialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (owner.listener != null) {
            owner.listener.onVolumeChanged((progress + 0.0f) / 200f, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (owner.listener != null) {
            owner.listener.onTrackingStopped();
        }
    }
}
