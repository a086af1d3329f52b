/*
 * Copies the parsed weight field into the owning dialog on every focus change, then rewrites the
 * field, adding the unit suffix only when focus leaves.
 */
package com.torvavel.fitness.plugin;

import android.view.View;

class CalendarWeightFocusListener implements View.OnFocusChangeListener {
    final CalendarWeightInputDialog owner;
    CalendarWeightFocusListener(CalendarWeightInputDialog dialog){
        this.owner = dialog;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        owner.selectedWeight = owner.getWeight();
        owner.setWeightText(!hasFocus);
    }
}
