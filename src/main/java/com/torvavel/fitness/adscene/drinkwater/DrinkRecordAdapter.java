/*
 * Shows today's drink time labels in a RecyclerView, one gridview_item row per string. The
 * activity swaps the list through setItems and then calls notifyDataSetChanged itself. Only the
 * time text of each row is bound.
 */
package com.torvavel.fitness.adscene.drinkwater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavel.fitness.workout.R;

import java.util.List;

public class DrinkRecordAdapter extends RecyclerView.Adapter<DrinkRecordAdapter.RecordViewHolder> {
    private List<String> items;
    private Context context;
    private DrinkRecordAdapter.OnRecordClickListener clickListener;
    public DrinkRecordAdapter(Context context,List<String> items){
        this.items=items;
        this.context=context;
    }
    /**
     * Replaces the backing list without notifying; the caller must call notifyDataSetChanged
     * afterwards, as DrinkWaterActivity does.
     */
    public void setItems(List<String> items){
        this.items=items;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        if (items==null){
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecordViewHolder holder,int position){
        // Labels come from DrinkRecordStore.getRecordLabels, such as "08:05", with the millis
        // suffix already removed.
        String item=items.get(position);
        holder.timeText.setText(item);
    }
    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are resolved.
        return new DrinkRecordAdapter.RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item, parent, false),clickListener);
    }


    class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView capacityText;
        TextView timeText;
        ImageView cupIcon;
        /**
         * Looks up the row's views once per holder, so binding does no view search.
         */
        public RecordViewHolder(final View view, final DrinkRecordAdapter.OnRecordClickListener listener) {
            super(view);
            capacityText = view.findViewById(R.id.tv_capacity);
            timeText = view.findViewById(R.id.tv_time);
            cupIcon = view.findViewById(R.id.img_cup);

        }
    }
    public interface OnRecordClickListener{

    }
}
