/*
 * Sets each view field of TrainActionFragment from the inflated layout while the constructor runs,
 * and clears them all again in unbind. Every lookup carries the field's name, so a missing or
 * wrongly typed view fails with a message naming that field. unbind is meant to run once the view
 * is gone. After it runs, the fragment's view fields stay null until a new binding is made from a
 * freshly inflated view.
 */
package com.torvavel.fitness.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torvavel.fitness.workout.R;

/**
 * Binds the workout player's views by id from fragment_trainaction_layout.
 */
public class TrainActionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are written; it is null once unbound.
   */
  private TrainActionFragment target;

  /**
   * source must be the root of the inflated layout. Every id below is required, so binding fails
   * at once if any view is absent, rather than later on first use.
   */
  public TrainActionFragment_ViewBinding(TrainActionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is not found or the view has
    // another type; the message uses the field description string given here.
    target.actionBGMImageView = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_bgm_imageView, "field 'actionBGMImageView'", ImageView.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.FloatingActionButton, "field 'floatingActionButton'", FloatingActionButton.class);
    target.actionTimeTextView = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_time_textView, "field 'actionTimeTextView'", TextView.class);
    target.actionPauseLayout = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_pause_layout, "field 'actionPauseLayout'", LinearLayout.class);
    target.actionImageView = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_action_imageView, "field 'actionImageView'", ImageView.class);
    target.actionPlayHeadLayout = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_play_head_layout, "field 'actionPlayHeadLayout'", RelativeLayout.class);
    target.actionPlayerImageView = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_player_imageView, "field 'actionPlayerImageView'", ImageView.class);
    target.adActionButton = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_ad_button, "field 'adActionButton'", FrameLayout.class);
    target.adActionPause = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_ad_pause, "field 'adActionPause'", FrameLayout.class);
    target.nextActionNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_next_name_textView, "field 'nextActionNameTextView'", TextView.class);
    target.nextActionRoundTextView = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_next_round_textView, "field 'nextActionRoundTextView'", TextView.class);
    target.countDownTextView = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_countdown_textView, "field 'countDownTextView'", TextView.class);
    target.currentActionProgress = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_current_progressBar, "field 'currentActionProgress'", ProgressBar.class);
    target.totalProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_total_progressBar, "field 'totalProgressBar'", ProgressBar.class);
    target.trainPositionTextView = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_position_textView, "field 'trainPositionTextView'", TextView.class);
    target.preViewHeadLayout = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_preview_head_layout, "field 'preViewHeadLayout'", RelativeLayout.class);
    target.pauseImageView = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_pause_imageView, "field 'pauseImageView'", ImageView.class);
    target.readyImageView = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_ready_imageView, "field 'readyImageView'", ImageView.class);
    target.soundImageView = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_sound_imageView, "field 'soundImageView'", ImageView.class);
    // The layout must declare LottieAnimationView or a subclass at this id, or the cast check
    // fails when the binding is made.
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.fragment_trainAction_lottie, "field 'lottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and cleared first, so a second unbind stops at the null
    // check instead of clearing the fields again.
    TrainActionFragment target = this.target;
    this.target = null;
    if (target == null) {
      return;
    }
    // Clearing the fields drops the fragment's references to the destroyed view tree, so a
    // fragment kept past its view does not keep those views in memory.
    target.actionBGMImageView = null;
    target.floatingActionButton = null;
    target.actionTimeTextView = null;
    target.actionPauseLayout = null;
    target.actionImageView = null;
    target.actionPlayHeadLayout = null;
    target.actionPlayerImageView = null;
    target.adActionButton = null;
    target.adActionPause = null;
    target.nextActionNameTextView = null;
    target.nextActionRoundTextView = null;
    target.countDownTextView = null;
    target.currentActionProgress = null;
    target.totalProgressBar = null;
    target.trainPositionTextView = null;
    target.preViewHeadLayout = null;
    target.pauseImageView = null;
    target.readyImageView = null;
    target.soundImageView = null;
    // Any field added to the constructor needs a matching line here, or it keeps pointing at the
    // old view after unbind.
    target.lottieAnimationView = null;
  }
}
