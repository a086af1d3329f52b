/*
 * Lists a workout's exercises, one row per exercise showing the action name, its duration or
 * repeat count and an image, followed by one trailing empty row. Action metadata and image lists
 * are loaded once from FitnessDataLoader in the constructor. setActions replaces the list and
 * restarts a main-thread ticker that rebinds every exercise row each second and advances
 * tickCount, so actions with several images cycle through them. The loop keeps rescheduling itself
 * until stopTicker is called.
 */
package com.torvavel.fitness.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvavel.fitness.device.BitmapLoader;
import com.torvavel.fitness.manager.FitnessDataLoader;
import com.torvavel.fitness.model.ActionInfo;
import com.torvavel.fitness.model.ExerciseInfo;
import com.torvavel.fitness.model.UriInfo;
import com.torvavel.fitness.workout.R;

import java.util.List;
import java.util.Map;

public class PLActionListAdapter extends RecyclerView.Adapter<PLActionListAdapter.ActionViewHolder> {

    private final Map<Integer, ActionInfo> actionInfoMap;
    private final Map<Integer, List<UriInfo>> actionMediaMap;
    private List<ExerciseInfo> actions;
    private final Context context;
    /**
     * Shared frame counter: each row shows image tickCount modulo its image count, so with 3
     * images ticks 0, 1, 2, 3 show images 0, 1, 2, 0.
     */
    private int tickCount = 0;
    private final Handler handler;
    private final int mode;

    public PLActionListAdapter(Context context, int mode) {
        this.mode = mode;
        this.context = context;
        actionInfoMap = FitnessDataLoader.getInstance(context).loadActions();
        actionMediaMap = FitnessDataLoader.getInstance(context).loadVideoUrls();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // 100001 is the type getItemViewType returns for the trailing row.
        if (viewType == 100001) {
            itemView = LayoutInflater
              .from(parent.getContext())
              .inflate(R.layout.item_empty_layout, parent, false);
        } else {
            itemView = LayoutInflater
              .from(parent.getContext())
              .inflate(R.layout.item_action_list_layout, parent, false);
        }
        return new ActionViewHolder(itemView, viewType);

    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {

        // The trailing row has no bound views, so it is left as inflated.
        if (position == actions.size()) {
            return;
        }
        ExerciseInfo exerciseInfo = actions.get(position);
        ActionInfo actionInfo = actionInfoMap.get(exerciseInfo.getActionId());

        holder.nameTextView.setText(actionInfo.getName());
        // The unit "s" shows seconds, such as "30s"; any other unit shows a count, such as "x12".
        if (actionInfo.getUnit().equals("s")) {
            holder.timeTextView.setText(exerciseInfo.getTime() + "s");
        } else {
            holder.timeTextView.setText("x" + exerciseInfo.getTime());
        }

        List<UriInfo> uriInfos = actionMediaMap.get(exerciseInfo.getActionId());
        holder.actionImageImageView.setImageBitmap(BitmapLoader.loadAssetBitmap(context,uriInfos.get(tickCount % uriInfos.size()).getUri()));
    }

    @Override
    public int getItemCount() {
        // Adds one trailing row after the exercises; a null list gives no rows at all.
        return actions == null ? 0 : actions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list still yields one row. It is reported as type 1 here, but onBindViewHolder
        // returns early for it because the position equals the list size.
        if (actions != null && actions.size() > 0
          && position == actions.size()) {
            return 100001;
        }
        return 1;
    }

    public void setActions(List<ExerciseInfo> actions) {
        this.actions = actions;
        notifyDataSetChanged();
        // The loop runs until stopTicker is called; a new list replaces the running loop.
        stopTicker();
        startTicker();
    }

    private void startTicker() {
        // With zero delay, the first tick runs on the next pass of the main loop.
        handler.postDelayed(new ActionTicker(), 0);
    }

    public void stopTicker() {
        // A null token removes every pending callback and message on this handler, which ends the
        // ticker loop.
        handler.removeCallbacksAndMessages(null);
    }

    class ActionTicker implements Runnable {

        @Override
        public void run() {
            // Rebinds each exercise row, but not the trailing row, then schedules itself again one
            // second later.
            for (int i = 0; i < actions.size(); i++) {
                notifyItemChanged(i);
            }
            tickCount++;
            handler.postDelayed(this::run, 1000);
        }
    }

    class ActionViewHolder extends RecyclerView.ViewHolder {

        ImageView actionImageImageView;

        TextView nameTextView;

        TextView timeTextView;

        public ActionViewHolder(View itemView, int viewType) {
            super(itemView);
            // Only normal rows bind views; the trailing row's fields stay null.
            if (viewType == 1) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
