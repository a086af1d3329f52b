/*
 * On every focus change of the cm field, copies its current value into WeightHeightDialog.heightCm
 * and has the dialog reset that field's text.
 */
package com.torvavel.fitness.plugin;

import android.view.View;

class HeightCmFocusListener implements View.OnFocusChangeListener {
    final WeightHeightDialog owner;

    HeightCmFocusListener(WeightHeightDialog owner) {
        this.owner = owner;
    }

    /**
     * The value is stored on both focus gain and loss; the flag is true on loss.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        owner.heightCm = owner.getCmValue();
        owner.setCmText(!hasFocus);
    }
}
