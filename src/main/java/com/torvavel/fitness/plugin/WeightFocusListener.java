/*
 * On every focus change of the weight field, copies its current value into
 * WeightHeightDialog.enteredWeight and has the dialog reset that field's text.
 */
package com.torvavel.fitness.plugin;

import android.view.View;

class WeightFocusListener implements View.OnFocusChangeListener {
    final WeightHeightDialog owner;

    WeightFocusListener(WeightHeightDialog owner) {
        this.owner = owner;
    }

    /**
     * The value is stored on both focus gain and loss; the flag is true on loss.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        owner.enteredWeight = owner.getWeightValue();
        owner.setWeightText(!hasFocus);
    }
}
