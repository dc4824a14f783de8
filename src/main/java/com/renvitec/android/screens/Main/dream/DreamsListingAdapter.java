/*
 * Binds stored dream logs from a Realm result set to list rows showing title, description,
 * timestamp and a thumbnail, and reports row taps to a listener. The listing fragment passes in
 * the results, registers itself as the listener, and calls notifyDataSetChanged after a save to
 * redraw from the same set.
 */
package com.renvitec.android.screens.Main.dream;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvitec.android.R;
import com.renvitec.android.data.model.DreamLog;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.io.File;

public class DreamsListingAdapter extends RecyclerView.Adapter<DreamsListingAdapter.MyViewHolder> {

    /**
     * May be null; getItemCount then reports an empty list.
     */
    private RealmResults<DreamLog> mDataset;
    private Context mContext;

    public DreamsListingAdapter(RealmResults<DreamLog> dreamLogRealmResults, Context context) {
        mDataset = dreamLogRealmResults;
        mContext = context;
    }

    /**
     * Optional; taps do nothing while it is null.
     */
    private ClickListener itemClickListener;


    public void setClickListener(ClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dream_logs_listing, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The click handler captures this position and record, so a tap reports the values from
        // when the row was bound.
        final DreamLog dreamLog = mDataset.get(position);
        holder.tvTitle.setText(dreamLog.getTitle());
        holder.tvDream.setText(dreamLog.getDream());
        holder.tvTimeStamp.setText(dreamLog.getTimeStamp());
        // The image string is loaded as a file path; fit and centerCrop scale it to fill the
        // thumbnail bounds.
        Picasso.with(mContext).load(new File(dreamLog.getImageUriString())).fit().centerCrop().into(holder.ivThumbnail);

        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClicked(position, dreamLog.getId());
            }
        });

    }


    @Override
    public int getItemCount() {
        return (mDataset == null) ? 0 : mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View mainView;

        public TextView tvTitle;
        public TextView tvDream;
        public TextView tvTimeStamp;
        public ImageView ivThumbnail;

        /**
         * Looks the child views up once here so binding only sets their contents.
         */
        public MyViewHolder(View v) {
            super(v);
            mainView = v;
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvDream = (TextView) v.findViewById(R.id.tv_dream);
            tvTimeStamp = (TextView) v.findViewById(R.id.tv_time_stamp);
            ivThumbnail = (ImageView) v.findViewById(R.id.iv_thumbnail);

        }
    }

    public interface ClickListener {
        public void onItemClicked(final int itemPosition, final int id);
    }
}
