package com.melrodor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.TheDezine;

import java.util.List;

/**
 * The part the jobs lists share: a null entry stands for the pagination loader row, every other
 * entry is one row of the given layout, and a tap on the row's lyt_parent reaches the listener.
 */
public abstract class JobRowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private OnItemClickListener mOnItemClickListener;
    private final List<? extends T> items;
    private final int rowLayout;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    /**
     * The context's application must be TheDezine, since the shared image loader comes from it.
     */
    JobRowAdapter(Context context, List<? extends T> items, int rowLayout) {
        this.items = items;
        this.rowLayout = rowLayout;
        imageLoader = ((TheDezine) context.getApplicationContext()).getImageLoader();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /** Fills one row's views from its entry. */
    abstract void bind(View row, T item, int position);

    void text(View row, int id, String value) {
        ((TextView) row.findViewById(id)).setText(value);
    }

    void image(View row, String url) {
        imageLoader.displayImage(url, (ImageView) row.findViewById(R.id.image), options);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(viewType == 0 ? rowLayout : R.layout.row_pagination_loader, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        T item = items.get(position);
        // Loader rows have nothing to bind.
        if (item != null) {
            bind(holder.itemView, item, position);
            holder.itemView.findViewById(R.id.lyt_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, v);
                    }
                }
            });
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
