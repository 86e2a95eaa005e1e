/*
 * Gives job list adapters a tap callback carrying the position and the tapped view, plus helpers
 * their bind methods use to fill text and the image. onBindViewHolder first lets RowAdapter call
 * the subclass's bind, then registers the tap on lyt_parent for non-null entries only.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodor.android.R;

import java.util.List;

/**
 * The part the jobs lists add to RowAdapter: a tap on a row's lyt_parent reaches the listener
 * with the row's position and the tapped view.
 */
public abstract class JobRowAdapter<T> extends RowAdapter<T> {

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private OnItemClickListener mOnItemClickListener;

    JobRowAdapter(Context context, List<T> items, int rowLayout) {
        super(context, items, rowLayout);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // This runs after super.onBindViewHolder, so it replaces any click listener a subclass's
        // bind set on lyt_parent.
        if (items.get(position) != null) {
            onTap(holder.itemView.findViewById(R.id.lyt_parent), position, 0);
        }
    }

    @Override
    void clicked(int position, View v, int type) {
        if (mOnItemClickListener != null) {
            // v is lyt_parent, the view the tap was registered on. The type is not passed on.
            mOnItemClickListener.onItemClick(position, v);
        }
    }

    void text(View row, int id, String value) {
        ((TextView) row.findViewById(id)).setText(value);
    }

    void image(View row, String url) {
        // Always targets R.id.image, so a subclass's row layout needs a view with that id.
        imageLoader.displayImage(url, (ImageView) row.findViewById(R.id.image), options);
    }
}
