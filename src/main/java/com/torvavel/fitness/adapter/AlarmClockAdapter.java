/*
 * Shows alarm entries in a RecyclerView, one card per AlarmClock, each with time text, repeat
 * text, an on/off switch and delete and edit buttons. The constructor resolves four text colors
 * once, and applyEnabledColors paints them according to the on/off state. Binding attaches an
 * AlarmSwitchListener to each row, so toggling the switch writes the new state to storage.
 * Deleting goes through a confirmation dialog: it removes the alarm from AlarmDao, refills the
 * list from the store, then cancels the alarm's scheduled entries and its notification.
 */
package com.torvavel.fitness.adapter;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavel.fitness.db.AlarmClock;
import com.torvavel.fitness.db.AlarmDao;
import com.torvavel.fitness.device.AlarmScheduler;
import com.torvavel.fitness.listener.ItemClickListener;
import com.torvavel.fitness.workout.R;

import java.util.List;

public class AlarmClockAdapter extends RecyclerView.Adapter<AlarmClockAdapter.AlarmViewHolder> {

	/**
	 * Held by reference; reloadAlarms clears and refills this same list object, so any other
	 * holder of the list sees the new contents.
	 */
	private List<AlarmClock> alarms;

	/**
	 * Gates both edit-button callbacks; while false, taps on the edit button reach no listener.
	 */
	private boolean clickEnabled = true;

	private ItemClickListener itemClickListener;

	/**
	 * Colors resolved once here: normal and auxiliary for an enabled alarm's time and repeat text,
	 * and the two close colors for a disabled one.
	 */
	private int normalTextColor;
	private int auxTextColor;
	private int closeTimeColor;
	private int closeRepeatColor;

	final Context context;

	public AlarmClockAdapter(Context context,
					  List<AlarmClock> alarms) {
		this.context = context;
		this.alarms = alarms;

		normalTextColor = this.context.getResources().getColor(R.color.text_color);
		auxTextColor = this.context.getResources().getColor(R.color.text_auxiliary_color);
		closeTimeColor = this.context.getResources().getColor(R.color.reminder_close_time);
		closeRepeatColor = this.context.getResources().getColor(R.color.reminder_close_repeat);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the RecyclerView shows no rows.
		return alarms == null ? 0 : alarms.size();
	}

	@Override
	public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.item_alarm_clock_layout, parent, false);
		return new AlarmViewHolder(view);
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(final AlarmViewHolder holder, int position) {
		final AlarmClock clock = alarms.get(position);
		// Colors follow the stored on/off state at bind time; the switch listener repaints them
		// when the user toggles.
		applyEnabledColors(holder, clock.isOnOff());
		holder.deleteButton.setVisibility(View.VISIBLE);
		// Only the dialog's positive button touches storage, schedules and notifications; the
		// negative button just closes the dialog.
		holder.deleteButton.setOnClickListener((View v) -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.delete_alarm);
			builder.setPositiveButton("OK", (dialog, which) -> {
				AlarmDao.getInstance().delete(clock);
				// The position is read at click time through getAdapterPosition, because the
				// position passed to onBindViewHolder can be out of date after earlier removals.
				reloadAlarms(holder.getAdapterPosition());
				// Both the id and its negation are cancelled, so id 5 cancels entries 5 and -5;
				// the notification is cancelled only under the positive id.
				AlarmScheduler.cancelAlarm(context, clock.getId());
				AlarmScheduler.cancelAlarm(context, -clock.getId());
				NotificationManager notificationManager =
						(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(clock.getId());
				dialog.dismiss();
			});
			builder.setNegativeButton("CanCel", (dialog, which) -> dialog.dismiss());
			builder.show();
		});
		// The edit button forwards to onItemClick and then to onItemLongClick, each with the
		// layout position, but only when a listener is set and clickEnabled is true.
		holder.editButton.setOnClickListener(v -> {
			if (itemClickListener != null) {
				if (clickEnabled) {
					itemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
				}
				if (clickEnabled) {
					itemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
				}
			}
		});
		String time = AlarmScheduler.formatTime(clock.getHour(), clock.getMinute());
		holder.timeView.setText(time);
		String repeat = clock.getRepeat();
		holder.repeatView.setText(repeat);
		// The listener is set before setChecked, so a recycled switch reports to a listener bound
		// to this clock rather than a previous row's. That listener compares against clock.isOnOff
		// and writes nothing when the states already match.
		holder.toggleSwitch.setOnCheckedChangeListener(new AlarmSwitchListener(this, holder, clock));
		holder.toggleSwitch.setChecked(clock.isOnOff());
	}

	/**
	 * Rebuilds the list from the store after a delete and reports only the one removed position to
	 * the RecyclerView.
	 */
	private void reloadAlarms(int position) {
		alarms.clear();
		for (AlarmClock clock : AlarmDao.getInstance().getAllAlarms()) {
			alarms.add(clock);
		}
		notifyItemRemoved(position);
	}

	/**
	 * Package-private so AlarmSwitchListener can repaint a row as soon as its switch moves.
	 */
	final void applyEnabledColors(AlarmViewHolder holder,
					 boolean enabled) {
		if (enabled) {
			holder.timeView.setTextColor(normalTextColor);
			holder.repeatView.setTextColor(auxTextColor);
		} else {
			holder.timeView.setTextColor(closeTimeColor);
			holder.repeatView.setTextColor(closeRepeatColor);
		}
	}

	/**
	 * Caches the row's child views, looked up once when the row is inflated.
	 */
	class AlarmViewHolder extends RecyclerView.ViewHolder {
		TextView timeView;
		TextView repeatView;
		SwitchCompat toggleSwitch;
		ImageView deleteButton;
		CardView rippleCard;

		private ImageView editButton;

		public AlarmViewHolder(View view) {
			super(view);
			rippleCard = view.findViewById(R.id.ripple_view);
			timeView = view.findViewById(R.id.tv_time);
			repeatView = view.findViewById(R.id.tv_repeat);
			toggleSwitch = view.findViewById(R.id.toggle_btn);
			deleteButton = view.findViewById(R.id.alarm_list_delete_btn);
			editButton = view.findViewById(R.id.alarm_list_edit_imageView);
		}

	}

}
