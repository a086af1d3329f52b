/*
 * Butter Knife binding for FitReminderActivity. The constructor looks up the add button and the
 * done text under the given root view, stores them in the activity's fields, and fails if either
 * id is missing. unbind clears both fields and its own target, so a repeat call does nothing.
 */
package com.torvavel.fitness.activity;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvavel.fitness.workout.R;

public class FitReminderActivity_ViewBinding implements Unbinder {
  private FitReminderActivity target;

  public FitReminderActivity_ViewBinding(FitReminderActivity target, View source) {
    this.target = target;

    target.addButton =
        Utils.findRequiredViewAsType(source, R.id.reminder_activity_add_textView, "field 'addButton'",
            FloatingActionButton.class);
    target.doneTextView =
        Utils.findRequiredViewAsType(source, R.id.reminder_activity_done_textView, "field 'doneTextView'",
            TextView.class);
  }

  @Override
  public void unbind() {
    FitReminderActivity target = this.target;
    this.target = null;
    if (target == null) {
      return;
    }
    target.addButton = null;
    target.doneTextView = null;
  }
}
