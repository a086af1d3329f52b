/*
 * Implemented by the caller of a weight and height dialog; the dialog passes itself, so the
 * callback decides whether it closes.
 */
package com.torvavel.fitness.plugin.alarm;

import android.support.v7.app.AlertDialog;

/**
 * Gets the dialog, the weight in kg and the height in cm; returning true keeps the dialog open.
 */
public interface WeightHeightListener {
    boolean onWeightHeightEntered(AlertDialog dialog, float weightKg, int heightCm);
}
