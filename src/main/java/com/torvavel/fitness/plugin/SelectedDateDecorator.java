/*
 * Gives every calendar day the same selection background, since shouldDecorate accepts all days.
 * The drawable is loaded once from the Activity's resources in the constructor and reused by each
 * decorate call.
 */
package com.torvavel.fitness.plugin;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.torvavel.fitness.workout.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class SelectedDateDecorator implements DayViewDecorator {

    private final Drawable selectorDrawable;

    public SelectedDateDecorator(Activity context) {
        selectorDrawable = context.getResources().getDrawable(R.drawable.my_selector);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selectorDrawable);
    }
}
