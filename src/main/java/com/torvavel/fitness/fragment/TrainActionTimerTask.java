/*
 * Run by a java.util.Timer on that timer's own thread. It adds one to fragment.elapsedSeconds and
 * refreshes the time text, but only while actionPlayer exists and reports that it is running.
 */
package com.torvavel.fitness.fragment;

import java.util.TimerTask;

/**
 * Ticks once a second on the fragment's Timer and counts the seconds in which an exercise is
 * playing, not the previews, countdowns or pauses.
 */
class TrainActionTimerTask extends TimerTask {
    final TrainActionFragment fragment;

    TrainActionTimerTask(TrainActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.actionPlayer != null && fragment.actionPlayer.isRunning()) {
            fragment.elapsedSeconds++;
            // updateTimeText is called from the Timer thread, not from the main thread.
            fragment.updateTimeText();
        }
    }
}
