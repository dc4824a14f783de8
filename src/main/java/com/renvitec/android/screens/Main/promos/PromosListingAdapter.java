/*
 * RecyclerView adapter that shows a list of Promotions, one cell each, inflated from
 * item_promo_listing. onBindViewHolder sets the title and loads the picture with Picasso when the
 * promotion has a file path. It also attaches a click handler that reports the position and the
 * promotion to the ClickListener given to setClickListener. The list and context come from the
 * constructor, and the list is read on every bind and every count.
 */
package com.renvitec.android.screens.Main.promos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvitec.android.R;
import com.renvitec.android.data.model.Promotions;
import com.renvitec.android.utils.ValidationHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One grid cell per promotion with its picture and title.
 */
public class PromosListingAdapter extends RecyclerView.Adapter<PromosListingAdapter.MyViewHolder> {

    /**
     * The caller's own list object, not a copy; a null list counts as empty in getItemCount.
     */
    private List<Promotions> mDataset;
    /**
     * Used only to get the Picasso instance for image loads.
     */
    private Context mContext;
    private ClickListener itemClickListener;

    public PromosListingAdapter(List<Promotions> promotionsList, Context context) {
        mDataset = promotionsList;
        mContext = context;
    }

    public void setClickListener(ClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promo_listing, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position comes from RecyclerView within 0..getItemCount()-1, so get() stays in range.
        final Promotions promotion = mDataset.get(position);
        holder.tvTitle.setText(promotion.getTitle());
        // A null or empty path skips Picasso entirely.
        if (!ValidationHelper.isNullOrEmpty(promotion.getFile_path())) {
            // fit() sizes the image to the ImageView's measured bounds, and centerCrop fills them
            // by cropping whatever overflows.
            Picasso.with(mContext).load(promotion.getFile_path()).fit().centerCrop().into(holder.ivImage);
        }

        // A new listener is made on each bind and captures this position and promotion, so the
        // callback reports the values of the row that was bound.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setClickListener is called are ignored.
                if (itemClickListener != null)
                    itemClickListener.onItemClicked(position, promotion);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a cell never shows another promotion's picture.
        return position;
    }

    @Override
    public int getItemCount() {
        return (mDataset == null) ? 0 : mDataset.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View mainView;
        public ImageView ivImage;
        public TextView tvTitle;

        public MyViewHolder(View v) {
            super(v);
            mainView = v;
            // The picture and title are looked up once per holder, so binds do not need
            // findViewById.
            ivImage = (ImageView) v.findViewById(R.id.iv_image);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
        }
    }

    public interface ClickListener {
        void onItemClicked(int itemPosition, Promotions promotion);
    }
}
