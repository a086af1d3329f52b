/*
 * Fills an ActionViewHolder's three view fields from a row view. Each field is looked up by id and
 * must exist with the expected type. unbind clears those fields and drops the holder reference
 * first, so a second unbind call returns at once.
 */
package com.torvavel.fitness.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvavel.fitness.workout.R;

public class PLActionListAdapter$ActionViewHolder_ViewBinding implements Unbinder {
  private PLActionListAdapter.ActionViewHolder target;

  public PLActionListAdapter$ActionViewHolder_ViewBinding(PLActionListAdapter.ActionViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the exception ButterKnife raises when the view is missing
    // or has another type.
    target.actionImageImageView = Utils.findRequiredViewAsType(source, R.id.item_actionList_actionImage_imageView, "field 'actionImageImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.item_actionList_actionName_textView, "field 'nameTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.item_actionList_actionTime_textView, "field 'timeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PLActionListAdapter.ActionViewHolder target = this.target;
    this.target = null;
    if (target == null) {
      return;
    }
    target.actionImageImageView = null;
    target.nameTextView = null;
    target.timeTextView = null;
  }
}
