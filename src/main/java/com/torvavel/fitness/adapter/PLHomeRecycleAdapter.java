/*
 * Builds the home plan list from one header row, one row per PlanInfo day, and one footer row
 * holding an ad container. Day rows read the last day and per-day progress from
 * BeginnerTrainStore. styleDayItem then gives the row for that last day a taller, highlighted look
 * and every other day the plain look. Workout days show calories, time, and either a progress ring
 * or a complete mark; days without exercises show a rest panel. Taps pass the zero-based day index
 * and its PlanInfo to OnItemClickListener, unless PrefsUtil says to ignore them.
 */
package com.torvavel.fitness.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvavel.fitness.device.BeginnerTrainStore;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.model.ExerciseInfo;
import com.torvavel.fitness.model.PlanInfo;
import com.torvavel.fitness.plugin.RoundProgressBar;
import com.torvavel.fitness.workout.R;

import java.util.List;

public class PLHomeRecycleAdapter extends RecyclerView.Adapter<PLHomeRecycleAdapter.HomeViewHolder> {

  private OnItemClickListener itemClickListener;
  /**
   * One entry per day index, read by bindDayItem for the calorie text and, doubled, for the time
   * text. A day index past the last entry throws, so the plan can have at most as many days as
   * this array has entries.
   */
  private final int[] calorieValues = new int[]{
    132, 158, 132, 135, 0, 115, 142, 142, 122, 0, 133, 141, 133, 140, 0, 98, 142, 135, 142,
    0, 132, 141, 132, 142, 0, 125, 141, 125, 142, 0
  };

  /**
   * Row offsets: one header at position 0 and one footer after the days, so 30 days give 32 rows.
   */
  private int footerCount = 1;
  private int headerCount = 1;
  private long timestamp = 0;
  private List<PlanInfo> days;

  public void setDays(List<PlanInfo> days) {
    this.days = days;
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public int getItemCount() {
    // A null list gives no rows. An empty list gives two, which onBindViewHolder routes to the
    // empty header and footer binders.
    return days == null ? 0 : days.size() + headerCount + footerCount;
  }

  @Override
  public int getItemViewType(int position) {
    if (days != null && days.size() > 0) {
      // days.size() + footerCount is the last row index, because the row count is days + 2. With
      // 30 days, row 31 is the footer (100001), row 0 is the header (100002), and rows 1 to 30 are
      // days (1).
      if (position >= days.size() + footerCount) {
        return 100001;
      }
      if (position == 0) {
        return 100002;
      }
    }
    return 1;
  }

  @Override
  public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = null;
    if (viewType == 100001) {
      //ad
      itemView = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.item_home_ad_layout, parent, false);
    } else if (viewType == 1) {
      itemView = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.home_item_layout, parent, false);
    } else if (viewType == 100002) {
      itemView = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.item_home_head_layout, parent, false);
    }
    return new HomeViewHolder(itemView, viewType);
  }

  @Override
  public void onBindViewHolder(HomeViewHolder holder, int position) {
    // Rows before headerCount are the header and rows past the days are the footer. Any other row
    // is shifted back by headerCount to a day index, so row 3 binds days.get(2), labelled "Day 3".
    if (position < headerCount) {
      bindHeadItem(holder);
      return;
    }
    if (position >= days.size() + headerCount) {
      bindAdItem(holder);
      return;
    }
    position = position - headerCount;
    bindDayItem(holder, position);
  }

  // The header row has nothing to bind.
  private void bindHeadItem(HomeViewHolder holder) {
  }

  // The footer ad row has nothing to bind.
  private void bindAdItem(HomeViewHolder holder) {
  }

  private void bindDayItem(HomeViewHolder holder, int position) {
    holder.daysTextView.setText("Day " + (position + 1));
    // The last day is one-based, matching position + 1 in styleDayItem.
    int lastDay = BeginnerTrainStore.getLastDay(holder.itemView.getContext(), 1);
    styleDayItem(holder, position, lastDay);

    List<ExerciseInfo> exerciseInfos = days.get(position).getExerciseInfoList();
    // A day with exercises is a workout day; a null or empty exercise list makes it a rest day.
    if (exerciseInfos != null && exerciseInfos.size() > 0) {

      holder.workLayout.setVisibility(View.VISIBLE);
      holder.restLayout.setVisibility(View.INVISIBLE);

      String dayId = days.get(position).getName();
      int executeCount = BeginnerTrainStore.getProgress(holder.itemView.getContext(), dayId, 1);
      // Whole-number percentage of exercises done, so 5 of 12 gives 41 after truncation. At 100 or
      // more, the ring is hidden and the complete mark is shown instead.
      int percent = percentOf(executeCount, exerciseInfos.size());
      if (percent >= 100) {
        holder.completeImageView.setVisibility(View.VISIBLE);
        holder.completeImageView.setImageDrawable(holder.complete);
        holder.progressBar.setVisibility(View.GONE);
      } else {
        holder.completeImageView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(percent);
      }
      holder.calTextView.setText("" + calorieValues[position]);
      holder.timeTextView.setText(PrefsUtil.formatDuration(calorieValues[position] * 2));
    } else {
      holder.workLayout.setVisibility(View.INVISIBLE);
      holder.restLayout.setVisibility(View.VISIBLE);
      holder.progressBar.setVisibility(View.GONE);
      holder.completeImageView.setVisibility(View.VISIBLE);
      int executeCount = BeginnerTrainStore.getProgress(holder.itemView.getContext(), days.get(position).getName(), 1);
      // For a rest day, a stored progress of -1 picks the resting icon; any other value picks the
      // rest icon.
      if (executeCount == -1) {
        holder.completeImageView.setImageDrawable(holder.resting);
      } else {
        holder.completeImageView.setImageDrawable(holder.rest);
      }
    }

    //按钮点击事件
    holder.rootLayout.setOnClickListener(v -> onDayClicked(position));
  }

  /**
   * Both branches set the same properties, because a recycled holder keeps whatever the previous
   * day row set. For example, the plain branch restores the 14 dp and 2 dp margins that a
   * highlighted row set to zero.
   */
  private void styleDayItem(HomeViewHolder holder, int position, int lastDay) {
    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
    // Matches when lastDay equals the one-based day number, so lastDay 4 highlights day index 3.
    if (position + 1 == lastDay) {
      holder.restLayout.setTextColor(Color.WHITE);
      layoutParams.height = (int) holder.dp_117;
      layoutParams.setMargins(0, 0, 0, 0);
      holder.cardView.setLayoutParams(layoutParams);

      holder.cardView.setMaxCardElevation(holder.dp_8);
      holder.daysTextView.setTextColor(Color.WHITE);
      holder.rootLayout.setBackgroundColor(holder.doingBG);
      holder.calTextView.setTextColor(holder.colorDoingText);
      holder.calUnitTextView.setTextColor(holder.colorDoingText);
      holder.calImageView.setImageDrawable(holder.kcalGoing);

      holder.timeTextView.setTextColor(holder.colorDoingText);
      holder.timeUnitTextView.setTextColor(holder.colorDoingText);
      holder.timeImageView.setImageDrawable(holder.timeGoing);
      //process
      holder.progressBar.setTextColor(Color.WHITE);
      holder.progressBar.setCircleColor(Color.WHITE);
      holder.progressBar.setCircleProgressColor(holder.colorProgress);

    } else {
      holder.restLayout.setTextColor(holder.colorRestLayout);
      layoutParams.height = (int) holder.dp_96;
      layoutParams.setMargins((int) holder.dp_14, (int) holder.dp_2, (int) holder.dp_14, (int) holder.dp_2);
      holder.cardView.setLayoutParams(layoutParams);

      holder.cardView.setMaxCardElevation(holder.dp_3);
      holder.daysTextView.setTextColor(holder.daysDoing);
      holder.rootLayout.setBackgroundColor(Color.WHITE);
      holder.calTextView.setTextColor(holder.colorText);
      holder.calUnitTextView.setTextColor(holder.colorText);
      holder.calImageView.setImageDrawable(holder.kcal);

      holder.timeTextView.setTextColor(holder.colorText);
      holder.timeUnitTextView.setTextColor(holder.colorText);
      holder.timeImageView.setImageDrawable(holder.time);
      //process
      holder.progressBar.setTextColor(holder.colorProgress);
      holder.progressBar.setCircleColor(holder.colorProgressCircle);
      holder.progressBar.setCircleProgressColor(holder.colorProgress);
    }
  }

  private int percentOf(int executeCount, int total) {
    // Float division keeps the fraction before scaling; callers reach this only with a non-empty
    // exercise list, so total is never zero.
    return (int) ((executeCount + 0.0f) / total * 100);
  }

  private void onDayClicked(int position) {
    PlanInfo planInfo = days.get(position);
    // When shouldIgnoreClick returns true the tap is dropped and the listener does not run.
    if (PrefsUtil.shouldIgnoreClick()) return;
    if (itemClickListener != null) {
      itemClickListener.onItemClick(position, planInfo);
    }
  }

  /**
   * Holds the row's views plus the colors, dimensions and drawables that styleDayItem uses.
   * ButterKnife fills them for day rows only; header rows bind nothing, and footer rows only look
   * up the ad container.
   */
  class HomeViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout rootLayout;
    TextView daysTextView;
    ImageView calImageView;
    TextView calTextView;
    TextView calUnitTextView;
    ImageView timeImageView;
    TextView timeTextView;
    TextView timeUnitTextView;
    ImageView completeImageView;
    CardView cardView;
    RoundProgressBar progressBar;
    LinearLayout workLayout;
    TextView restLayout;

    int daysDoing;
    int doingBG;
    int colorText;
    int colorDoingText;
    int colorProgressCircle;
    int colorProgress;
    int colorRestLayout;

    float dp_14;
    float dp_2;
    float dp_3;
    float dp_8;
    float dp_96;
    float dp_117;

    Drawable complete;
    Drawable kcal;
    Drawable kcalGoing;
    Drawable time;
    Drawable timeGoing;
    Drawable rest;
    Drawable resting;

    private FrameLayout adContainer;

    public HomeViewHolder(View itemView, int viewType) {
      super(itemView);
      if (viewType == 1) {
        ButterKnife.bind(this, itemView);
      } else if (viewType == 100001) {
        adContainer = itemView.findViewById(R.id.home_ad);
      }
    }
  }

  /**
   * Receives the zero-based day index and the PlanInfo at that index.
   */
  public interface OnItemClickListener {
    void onItemClick(int position, PlanInfo planInfo);
  }
}
