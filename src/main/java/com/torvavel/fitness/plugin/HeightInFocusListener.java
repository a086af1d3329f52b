/*
 * On every focus change of the in field, copies its current value into WeightHeightDialog.inches
 * and has the dialog reset that field's text.
 */
package com.torvavel.fitness.plugin;

import android.view.View;

class HeightInFocusListener implements View.OnFocusChangeListener {
    final WeightHeightDialog owner;

    HeightInFocusListener(WeightHeightDialog owner) {
        this.owner = owner;
    }

    /**
     * The value is stored on both focus gain and loss; the flag is true on loss.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        owner.inches = owner.getInValue();
        owner.setInText(!hasFocus);
    }
}
