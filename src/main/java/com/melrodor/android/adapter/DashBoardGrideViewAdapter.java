/*
 * Binds dashboard tiles to a grid, showing each tile's display name and loading its image through
 * the application's shared ImageLoader. A tile tap reports the holder's current adapter position,
 * so a listener set at any time receives it.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.model.DashBoardGrideViewData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The dashboard's tiles: icon and label; a tap reports the tile's position.
 */
public class DashBoardGrideViewAdapter extends RecyclerView.Adapter<DashBoardGrideViewAdapter.ViewHolder> {

    private List<DashBoardGrideViewData> items;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The application's shared loader; the constructor casts the application context to TheDezine.
     */
    private ImageLoader imageLoader;
    /**
     * Built once per adapter and reused on every bind.
     */
    private DisplayImageOptions options;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView txtName;

        public ViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            txtName = (TextView) v.findViewById(R.id.txtName);
        }
    }

    public DashBoardGrideViewAdapter(Context context, List<DashBoardGrideViewData> items) {
        this.items = items;
        // Throws ClassCastException if the application is not a TheDezine.
        imageLoader = ((TheDezine) context.getApplicationContext()).getImageLoader();
        // The gray default image stands in while loading, for an empty URI and on failure. Images
        // are cached in memory and on disk and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DashBoardGrideViewData tile = items.get(position);
        holder.txtName.setText(tile.getDisplay_name());
        // A recycled tile shows the gray loading image until this tile's image arrives, instead of
        // the previous tile's picture.
        imageLoader.displayImage(tile.getImage(), holder.image, options);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the position at tap time, which may be RecyclerView.NO_POSITION (-1)
                    // while a removal is waiting for layout.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The caller's list is read directly, so changes made to it appear once the caller
        // notifies the adapter.
        return items.size();
    }
}
