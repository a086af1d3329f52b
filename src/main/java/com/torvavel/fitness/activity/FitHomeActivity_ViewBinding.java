package com.torvavel.fitness.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.torvavel.fitness.plugin.ColorArcProgressBar;
import com.torvavel.fitness.workout.R;

/**
 * Fills the home activity's view fields from its root view. Those fields must stay visible to this
 * class, not private. When a field is renamed, the quoted field name beside it should be renamed
 * too.
 */
public class FitHomeActivity_ViewBinding implements Unbinder {
  private FitHomeActivity target;

  public FitHomeActivity_ViewBinding(FitHomeActivity target, View source) {
    this.target = target;

    target.recyclerView =
        c_2.b(source, R.id.home_activity_recycleView, "field 'recyclerView'",
            RecyclerView.class);
    target.navigationView =
        c_2.b(source, R.id.navigation_view, "field 'navigationView'",
            NavigationView.class);
    target.drawerLayout =
        c_2.b(source, R.id.drawerLayout, "field 'drawerLayout'",
            DrawerLayout.class);
    target.progressBar =
        c_2.b(source, R.id.home_activity_progressBar, "field 'progressBar'",
            ColorArcProgressBar.class);
    target.headDayTextView =
        c_2.b(source, R.id.home_activity_head_day_textView,
            "field 'headDayTextView'", TextView.class);
    target.headMinTextView =
        c_2.b(source, R.id.home_activity_head_min_textView,
            "field 'headMinTextView'", TextView.class);
    target.headKcalTextView =
        c_2.b(source, R.id.home_activity_head_kcal_textView,
            "field 'headKcalTextView'", TextView.class);
  }
}
