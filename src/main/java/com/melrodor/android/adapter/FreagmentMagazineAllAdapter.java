/*
 * Binds magazine rows that each hold up to two cards, with null entries shown as pagination loader
 * rows. getItemViewType maps null to type 1, onCreateViewHolder inflates the loader or the
 * two-card layout from that type, and onBindViewHolder fills only card holders. The first card is
 * always bound; the second is shown and bound only when ID2 is non-empty. Image options come from
 * a static builder that the category adapter shares.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.model.FreagmentMagazineAllData;

import java.util.List;

/**
 * Magazine rows: a row with an empty ID2 is one card, any other row is a pair of cards. A null
 * entry shows the pagination loader. A tap reports the row and which card: 0 for the first, 1 for
 * the second.
 */
public class FreagmentMagazineAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list held by reference; null entries stand for loader rows.
     */
    private List<FreagmentMagazineAllData> items;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, int PostionAfterDevid);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public FreagmentMagazineAllAdapter(Context context, List<FreagmentMagazineAllData> items) {
        this.items = items;
        imageLoader = ((TheDezine) context.getApplicationContext()).getImageLoader();
        // Each adapter builds its own options object, although the settings are the same every
        // time.
        options = getImageOptions();
    }

    /**
     * Static, so other adapters can build the same gray-placeholder, disk- and memory-cached,
     * RGB_565 options without an instance.
     */
    public static DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The two card containers; the second is hidden for single-card rows.
         */
        LinearLayout linearFirst, linearSecond;
        ImageView imgMagazine1, imgMagazine2;
        TextView txtTitle1, txtCategory1, txtDate1, txtTitle2, txtCategory2, txtDate2;

        public ViewHolder(View v) {
            super(v);
            linearFirst = (LinearLayout) v.findViewById(R.id.linearFirst);
            linearSecond = (LinearLayout) v.findViewById(R.id.linearSecond);
            imgMagazine1 = (ImageView) v.findViewById(R.id.imgMagazine1);
            imgMagazine2 = (ImageView) v.findViewById(R.id.imgMagazine2);
            txtTitle1 = (TextView) v.findViewById(R.id.txtTitle1);
            txtCategory1 = (TextView) v.findViewById(R.id.txtCategory1);
            txtDate1 = (TextView) v.findViewById(R.id.txtDate1);
            txtTitle2 = (TextView) v.findViewById(R.id.txtTitle2);
            txtCategory2 = (TextView) v.findViewById(R.id.txtCategory2);
            txtDate2 = (TextView) v.findViewById(R.id.txtDate2);
        }
    }

    /**
     * Static, so FreagmentMagazineCategoryAdapter can create loader holders without an instance of
     * this adapter.
     */
    public static class ViewHolderLast extends RecyclerView.ViewHolder {
        public ViewHolderLast(View v) {
            super(v);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 means a null entry; every other type gets the two-card layout.
        if (viewType == 1) {
            return new ViewHolderLast(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pagination_loader, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_magazine_all, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderwithdata, final int position) {
        // Loader holders fail this test and are left unbound.
        if (holderwithdata instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holderwithdata;
            FreagmentMagazineAllData data = items.get(position);
            holder.txtTitle1.setText(data.getTitle1());
            holder.txtCategory1.setText(data.getCatgory1());
            holder.txtDate1.setText(data.getDate1());
            imageLoader.displayImage(data.getImage1(), holder.imgMagazine1, options);
            // The listener captures the bind-time position, and 0 marks the first card.
            holder.linearFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 0);
                    }
                }
            });
            // getID2() must not return null. An empty ID2 makes the row a single card.
            if (data.getID2().equals("")) {
                holder.linearSecond.setVisibility(View.GONE);
            } else {
                // Set to VISIBLE explicitly because a recycled holder may come from a single-card
                // row where the second card was hidden.
                holder.linearSecond.setVisibility(View.VISIBLE);
                holder.txtTitle2.setText(data.getTitle2());
                holder.txtCategory2.setText(data.getCatgory2());
                holder.txtDate2.setText(data.getDate2());
                imageLoader.displayImage(data.getImage2(), holder.imgMagazine2, options);
                // Only set when the second card is shown; a hidden card keeps its old listener,
                // but a GONE view receives no taps.
                holder.linearSecond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, 1);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the null loader entries.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loader row, type 1.
        return items.get(position) != null ? 0 : 1;
    }
}
