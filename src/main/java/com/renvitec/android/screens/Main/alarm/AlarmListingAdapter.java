/*
 * Shows the stored alarms in a RecyclerView with one row per AlarmCore in a Realm result set,
 * reading the set by position on each bind. onBindViewHolder turns the alarm's hour and minute
 * into 12-hour text, splits it into time and AM/PM parts, and fills the row's text views. It wires
 * the row and its delete icon to an optional ClickListener that receives the alarm's id. The
 * listener field is read at click time, so setClickListener may be called after rows are bound.
 */
package com.renvitec.android.screens.Main.alarm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvitec.android.R;
import com.renvitec.android.data.model.AlarmCore;
import com.renvitec.android.utils.AlarmUtils;

import io.realm.RealmResults;

public class AlarmListingAdapter extends RecyclerView.Adapter<AlarmListingAdapter.MyViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private RealmResults<AlarmCore> mDataset;
    private ClickListener itemClickListener;

    private Context mContext;

    public AlarmListingAdapter(RealmResults<AlarmCore> alarmCoreRealmResults, Context context) {
        mDataset = alarmCoreRealmResults;
        mContext = context;
    }

    public void setClickListener(ClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public AlarmListingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alarm_listing, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final AlarmCore alarmCore = mDataset.get(position);
        // The input is built without zero padding, so hour 7 and minute 5 are passed as "7:5".
        String formattedTime = AlarmUtils.get12HourFormat(alarmCore.getHour() + ":" + alarmCore.getMinute());
        // the last two characters hold the AM/PM marker
        String strTime = formattedTime.substring(0, formattedTime.length() - 2);
        // For a result ending in "PM", strAmPm gets "PM" and strTime gets every character before
        // it, including any separating space.
        String strAmPm = formattedTime.substring(Math.max(formattedTime.length() - 2, 0));
        String strDateDays = alarmCore.getDateDayDescription();
        holder.tvTime.setText(strTime);
        holder.tvAmPm.setText(strAmPm);
        holder.tvDateDays.setText(strDateDays);
        holder.tvLabel.setText(alarmCore.getLabel());

        // A new listener is attached on every bind, capturing this row's alarm so the id sent is
        // the one bound here.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no listener is set, taps on the delete icon are ignored.
                if (itemClickListener != null)
                    itemClickListener.onDeleteClicked(alarmCore.getId());
            }
        });

        // The position is captured at bind time, so the callback reports the row's position as of
        // its last bind.
        final int finalPosition = position;
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClicked(finalPosition, alarmCore.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }

    /**
     * Returning the position makes every row its own view type, so holders are never reused across
     * positions, and onCreateViewHolder ignores the type and inflates the same layout each time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Finds the row's subviews once when the holder is created, so each bind only sets text and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View mainView;
        public TextView tvTime, tvAmPm, tvDateDays, tvLabel;
        public ImageView ivDelete;

        public MyViewHolder(View v) {
            super(v);
            mainView = v;
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            tvAmPm = (TextView) v.findViewById(R.id.tv_ampm);
            tvDateDays = (TextView) v.findViewById(R.id.tv_date_days);
            tvLabel = (TextView) v.findViewById(R.id.tv_label);
            ivDelete = (ImageView) v.findViewById(R.id.iv_delete);
        }
    }


    /**
     * Both callbacks receive the AlarmCore id, and onItemClicked also receives the position
     * captured at bind time.
     */
    public interface ClickListener {
        void onItemClicked(int itemPosition, int id);

        void onDeleteClicked(int id);
    }
}
