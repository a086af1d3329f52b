/*
 * Implemented by the caller of a dated weight dialog; the dialog passes itself, so the callback
 * decides whether it closes.
 */
package com.torvavel.fitness.plugin.alarm;

import android.support.v7.app.AlertDialog;

/**
 * Gets the dialog, the yyyyMMdd date and the weight in kg; returning true keeps the dialog open.
 */
public interface DatedWeightListener {
    boolean onWeightEntered(AlertDialog dialog, String dateKey, float weightKg);
}
