/*
 * Connects the volume dialog to TrainActionFragment. Each slider event writes the new volume into
 * the fragment field, the saved preference and the running sound player. Both kinds of event push
 * back the dialog's close timer through scheduleDialogHide.
 */
package com.torvavel.fitness.fragment;

import com.torvavel.fitness.audio.VolumeDialog;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.workout.R;

/**
 * Applies and keeps the music volume as the slider moves, switches the music icon off under
 * 0.06, and restarts the dialog's 3 s close delay on each move.
 */
class BgmVolumeListener implements VolumeDialog.VolumeListener {
    final TrainActionFragment fragment;

    BgmVolumeListener(TrainActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVolumeChanged(float volume, boolean fromUser) {
        fragment.volume = volume;
        PrefsUtil.setPrefFloat(fragment.getContext(), "volume_value", volume);
        // soundPlayer may be null; in that case the new volume is only stored.
        if (fragment.soundPlayer != null) {
            fragment.soundPlayer.setVolume(volume, volume);
        }
        // Example: 0.05 shows the closed icon, while 0.06 and above show the open one; the player
        // still gets the low volume.
        fragment.actionBGMImageView.setImageResource(volume < 0.06
                ? R.mipmap.ic_action_bgm_close : R.mipmap.ic_action_bgm_open);
        fragment.scheduleDialogHide();
    }

    @Override
    public void onTrackingStopped() {
        fragment.scheduleDialogHide();
    }
}
