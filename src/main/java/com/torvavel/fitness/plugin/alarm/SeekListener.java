package com.torvavel.fitness.plugin.alarm;

import android.support.v7.app.AlertDialog;

/**
 * Gets the dialog, a progress value and a position; returns a boolean.
 */
public interface SeekListener {
    boolean onProgressChanged(AlertDialog dialog, float progress, int position);
}
