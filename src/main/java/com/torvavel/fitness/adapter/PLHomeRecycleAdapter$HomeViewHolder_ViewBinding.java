/*
 * Fills a HomeViewHolder from an inflated day row. It first looks up thirteen view fields by id,
 * each with a type check. It then reads colors, dimensions and drawables through the row's context
 * into plain holder fields. Keeping them on the holder lets PLHomeRecycleAdapter switch a row
 * between the highlighted and plain styles without reading resources at bind time. unbind clears
 * only the view fields and leaves the colors, sizes and drawables in place. It drops the holder
 * reference first, so a repeated call returns at once.
 */
package com.torvavel.fitness.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvavel.fitness.plugin.RoundProgressBar;
import com.torvavel.fitness.workout.R;

public class PLHomeRecycleAdapter$HomeViewHolder_ViewBinding implements Unbinder {
  private PLHomeRecycleAdapter.HomeViewHolder target;

  public PLHomeRecycleAdapter$HomeViewHolder_ViewBinding(PLHomeRecycleAdapter.HomeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field when the id is missing from the
    // row or the view has a different type.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.home_item_cardView, "field 'cardView'", CardView.class);
    target.daysTextView = Utils.findRequiredViewAsType(source, R.id.item_home_day_textView, "field 'daysTextView'", TextView.class);
    target.calImageView = Utils.findRequiredViewAsType(source, R.id.item_home_kcal_imageView, "field 'calImageView'", ImageView.class);
    target.calTextView = Utils.findRequiredViewAsType(source, R.id.item_home_cal_textView, "field 'calTextView'", TextView.class);
    target.calUnitTextView = Utils.findRequiredViewAsType(source, R.id.item_home_cal_unit_textView, "field 'calUnitTextView'", TextView.class);
    target.timeImageView = Utils.findRequiredViewAsType(source, R.id.item_home_time_imageView, "field 'timeImageView'", ImageView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.item_home_time_textView, "field 'timeTextView'", TextView.class);
    target.timeUnitTextView = Utils.findRequiredViewAsType(source, R.id.item_home_time_unit_textView, "field 'timeUnitTextView'", TextView.class);
    target.completeImageView = Utils.findRequiredViewAsType(source, R.id.item_home_complete_imageView, "field 'completeImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_home_progress, "field 'progressBar'", RoundProgressBar.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.home_item_root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.workLayout = Utils.findRequiredViewAsType(source, R.id.item_home_work_layout, "field 'workLayout'", LinearLayout.class);
    // Looked up as a TextView, which lets the adapter set its text color in both styles.
    target.restLayout = Utils.findRequiredViewAsType(source, R.id.item_home_rest_layout, "field 'restLayout'", TextView.class);
    // The values below come from the row's own context, so they follow that context's theme and
    // screen density.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Colors for the two row styles: highlighted background and text, plain text, day label, rest
    // text, and the progress ring and its background circle.
    target.daysDoing = ContextCompat.getColor(context, R.color.home_item_days_doing);
    target.doingBG = ContextCompat.getColor(context, R.color.home_item_doing_bg);
    target.colorText = ContextCompat.getColor(context, R.color.home_item_text);
    target.colorDoingText = ContextCompat.getColor(context, R.color.home_item_text_doing);
    target.colorProgressCircle = ContextCompat.getColor(context, R.color.home_item_progress_cricle);
    target.colorProgress = ContextCompat.getColor(context, R.color.home_item_progress);
    target.colorRestLayout = ContextCompat.getColor(context, R.color.home_item_rest_layout);
    // getDimension returns pixels already scaled for density, as floats; the adapter casts them to
    // int for heights and margins.
    target.dp_3 = res.getDimension(R.dimen.dp_3);
    target.dp_8 = res.getDimension(R.dimen.dp_8);
    target.dp_2 = res.getDimension(R.dimen.dp_2);
    target.dp_14 = res.getDimension(R.dimen.dp_14);
    target.dp_96 = res.getDimension(R.dimen.dp_96);
    target.dp_117 = res.getDimension(R.dimen.dp_117);
    // Drawables for the complete mark, the plain and highlighted calorie and time icons, and the
    // two rest icons.
    target.complete = ContextCompat.getDrawable(context, R.mipmap.ic_item_home_complete);
    target.kcal = ContextCompat.getDrawable(context, R.mipmap.ic_item_home_kcal);
    target.kcalGoing = ContextCompat.getDrawable(context, R.mipmap.ic_item_home_kcal_going);
    target.time = ContextCompat.getDrawable(context, R.mipmap.ic_item_home_time);
    target.timeGoing = ContextCompat.getDrawable(context, R.mipmap.ic_item_home_time_going);
    target.rest = ContextCompat.getDrawable(context, R.mipmap.ic_item_home_rest);
    target.resting = ContextCompat.getDrawable(context, R.mipmap.ic_item_home_resting);
  }

  @Override
  public void unbind() {
    // The field is cleared before the views, so a second unbind finds null and returns.
    PLHomeRecycleAdapter.HomeViewHolder target = this.target;
    this.target = null;
    if (target == null) {
      return;
    }
    target.cardView = null;
    target.daysTextView = null;
    target.calImageView = null;
    target.calTextView = null;
    target.calUnitTextView = null;
    target.timeImageView = null;
    target.timeTextView = null;
    target.timeUnitTextView = null;
    target.completeImageView = null;
    target.progressBar = null;
    target.rootLayout = null;
    target.workLayout = null;
    target.restLayout = null;
  }
}
