/*
 * Shows the filter list through GamAdapter's name rows and replaces its tap handling with a
 * listener that reports only the tapped entry's name. The base class and this class hold the same
 * list, one viewed as StateCityData and one as FilterSearchData.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.view.View;

import com.melrodor.android.model.FilterSearchData;
import com.melrodor.android.model.StateCityData;

import java.util.List;

/**
 * The city filter's list (layout_forfilter): GamAdapter's name rows over the caller's own list;
 * a tap reports the entry's name.
 */
public class FilterSerchAdapter extends GamAdapter {

    public interface OnItemClickListener {
        void onItemClick(String name);
    }

    /**
     * The same list passed to the base class, kept with its own element type so the tap handler
     * can read getName() without a cast.
     */
    private final List<FilterSearchData> items;
    private OnItemClickListener mOnItemClickListener;

    @SuppressWarnings("unchecked")
    public FilterSerchAdapter(Context context, List<FilterSearchData> items, String filterType) {
        // The cast through List<?> is unchecked, so the compiler does not check the element type
        // against StateCityData.
        super(context, (List<StateCityData>) (List<?>) items);
        this.items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The base class binds first; the listener below then replaces any click listener it set
        // on lyt_parent.
        super.onBindViewHolder(holder, position);
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Looks up the entry at the holder's current position at tap time, not the
                    // position passed to this bind.
                    mOnItemClickListener.onItemClick(items.get(holder.getAdapterPosition()).getName());
                }
            }
        });
    }
}
