package com.torvavel.fitness.plugin.alarm;

import android.support.v7.app.AlertDialog;

/**
 * Gets the dialog, a text value and an amount; returns a boolean.
 */
public interface ValueChangeListener {
    boolean onValueChanged(AlertDialog dialog, String value, float amount);
}
