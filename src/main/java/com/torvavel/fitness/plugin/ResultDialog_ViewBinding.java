/*
 * Connects ResultDialog's view fields to the layout's views by id and clears them again on unbind.
 */
package com.torvavel.fitness.plugin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvavel.fitness.workout.R;

public class ResultDialog_ViewBinding implements Unbinder {
    private ResultDialog target;

    /**
     * Every lookup is required, so a missing id or a view of the wrong type makes the constructor
     * throw instead of leaving a field null.
     */
    public ResultDialog_ViewBinding(ResultDialog target, View view) {
        this.target = target;
        target.minTextView = Utils.findRequiredViewAsType(view, R.id.result_dialog_min_textView, "field 'minTextView'", TextView.class);
        target.caloriesTextView = Utils.findRequiredViewAsType(view, R.id.result_dialog_calories_textView, "field 'caloriesTextView'", TextView.class);
        target.exerciseTextView = Utils.findRequiredViewAsType(view, R.id.result_dialog_exercise_textView, "field 'exerciseTextView'", TextView.class);
        target.skipImageView = Utils.findRequiredView(view, R.id.result_dialog_skip_imageView, "field 'skipImageView'");
        target.shareTextView = Utils.findRequiredViewAsType(view, R.id.result_dialog_share_textView, "field 'shareTextView'", TextView.class);
    }

    /**
     * The target is cleared first, so a second unbind returns early; after unbind the dialog's
     * view fields are null.
     */
    @Override
    public void unbind() {
        ResultDialog target = this.target;
        this.target = null;
        if (target == null) {
            return;
        }
        target.minTextView = null;
        target.caloriesTextView = null;
        target.exerciseTextView = null;
        target.skipImageView = null;
        target.shareTextView = null;
    }

}
