package com.melrodor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.TheDezine;

import java.util.List;

/**
 * The common part of the home pages' list adapters: one row layout bound from the caller's own
 * list, images through the shared loader with the gray placeholder, and a null entry shown as the
 * pagination loader row.
 */
abstract class RowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final List<T> items;
    final ImageLoader imageLoader;
    final DisplayImageOptions options;
    private final int rowLayout;

    RowAdapter(Context context, List<T> items, int rowLayout) {
        this.items = items;
        this.rowLayout = rowLayout;
        imageLoader = ((TheDezine) context.getApplicationContext()).getImageLoader();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image).showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /** Fills one row; position is the row's position at bind time, as the taps report it. */
    abstract void bind(View row, T item, int position);

    /** Hands a tap to the adapter's listener, if one is set. */
    abstract void clicked(int position, View v, int type);

    /** Makes a tap on the view report the position, the tapped view and the type. */
    void onTap(View view, final int position, final int type) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked(position, v, type);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(viewType == 0 ? rowLayout : R.layout.row_pagination_loader, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        if (item != null) {
            bind(holder.itemView, item, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) != null ? 0 : 1;
    }
}
