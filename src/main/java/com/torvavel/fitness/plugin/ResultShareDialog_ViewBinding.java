/*
 * Binds the share dialog's cancel view and five image views from an inflated layout into fields of
 * a ResultShareDialog, and clears them again. The constructor fills each field through Butter
 * Knife's required-view lookups, which fail with the quoted field name when an id is missing or
 * has the wrong type; unbind() later nulls the same fields.
 */
package com.torvavel.fitness.plugin;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvavel.fitness.workout.R;

public class ResultShareDialog_ViewBinding implements Unbinder {

    private ResultShareDialog target;

    public ResultShareDialog_ViewBinding(ResultShareDialog target, View view) {
        this.target = target;
        // cancel is bound as a plain View, so any view type is accepted for that id, while the
        // other five must be ImageView.
        target.cancel = Utils.findRequiredView(view, R.id.dialog_share_cancel, "field 'cancel'");
        target.contextImageView = Utils.findRequiredViewAsType(view, R.id.dialog_share_context_imageView, "field 'contextImageView'", ImageView.class);
        target.facebookImageView = Utils.findRequiredViewAsType(view, R.id.dialog_share_facebook_imageView, "field 'facebookImageView'", ImageView.class);
        target.twitterImageView = Utils.findRequiredViewAsType(view, R.id.dialog_share_twitter_imageView, "field 'twitterImageView'", ImageView.class);
        target.instagramImageView = Utils.findRequiredViewAsType(view, R.id.dialog_share_instagram_imageView, "field 'instagramImageView'", ImageView.class);
        target.moreImageView = Utils.findRequiredViewAsType(view, R.id.dialog_share_more_imageView, "field 'moreImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is taken and cleared first, so a second unbind() finds null and returns
        // without touching the dialog.
        ResultShareDialog target = this.target;
        this.target = null;
        if (target == null) {
            return;
        }
        target.cancel = null;
        target.contextImageView = null;
        target.facebookImageView = null;
        target.twitterImageView = null;
        target.instagramImageView = null;
        target.moreImageView = null;
    }
}
