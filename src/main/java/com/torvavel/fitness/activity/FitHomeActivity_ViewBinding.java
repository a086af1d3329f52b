/*
 * Copies seven views out of the FitHomeActivity layout into the activity's fields, and clears them
 * again later. The constructor does every lookup as soon as the binding is created from the
 * activity and its root view. unbind reverses this by nulling the same fields, so the fields hold
 * views only between those two calls.
 */
package com.torvavel.fitness.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvavel.fitness.plugin.ColorArcProgressBar;
import com.torvavel.fitness.workout.R;

public class FitHomeActivity_ViewBinding implements Unbinder {
  private FitHomeActivity target;

  /**
   * Each lookup finds the view by id under source and casts it to the given type. Butter Knife's
   * Utils throws when the id is absent and uses the quoted description to name the field, so a
   * layout missing any of these ids fails here instead of leaving a null field.
   */
  public FitHomeActivity_ViewBinding(FitHomeActivity target, View source) {
    this.target = target;

    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.home_activity_recycleView, "field 'recyclerView'",
            RecyclerView.class);
    target.navigationView =
        Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'",
            NavigationView.class);
    target.drawerLayout =
        Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'",
            DrawerLayout.class);
    target.progressBar =
        Utils.findRequiredViewAsType(source, R.id.home_activity_progressBar, "field 'progressBar'",
            ColorArcProgressBar.class);
    target.headDayTextView =
        Utils.findRequiredViewAsType(source, R.id.home_activity_head_day_textView,
            "field 'headDayTextView'", TextView.class);
    target.headMinTextView =
        Utils.findRequiredViewAsType(source, R.id.home_activity_head_min_textView,
            "field 'headMinTextView'", TextView.class);
    target.headKcalTextView =
        Utils.findRequiredViewAsType(source, R.id.home_activity_head_kcal_textView,
            "field 'headKcalTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading target and clearing it first means a second unbind call returns early instead of
    // nulling the fields again.
    FitHomeActivity target = this.target;
    this.target = null;
    if (target == null) {
      return;
    }
    target.recyclerView = null;
    target.navigationView = null;
    target.drawerLayout = null;
    target.progressBar = null;
    target.headDayTextView = null;
    target.headMinTextView = null;
    target.headKcalTextView = null;
  }
}
