/*
 * Reuses GamAdapter's name rows for business categories and adds its own tap handling, installed
 * on lyt_parent after the base class has bound the row.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.view.View;

import com.melrodor.android.model.BusinessDirecoryCategotyData;
import com.melrodor.android.model.StateCityData;

import java.util.List;

/**
 * The category tab's list: GamAdapter's name rows, reporting the tapped row's position with
 * count type 0.
 */
public class BusinessDirecoryCategotyAdapter extends GamAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position, int countType);
    }

    private OnItemClickListener mOnItemClickListener;

    @SuppressWarnings("unchecked")
    public BusinessDirecoryCategotyAdapter(Context context, List<BusinessDirecoryCategotyData> items) {
        // The cast through a wildcard list lets the category list pass as List<StateCityData>. It
        // is unchecked, and it compiles only because the element type is a StateCityData.
        super(context, (List<StateCityData>) (List<? extends StateCityData>) items);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The base class binds first, so the listener set below replaces any click listener that
        // the base class put on the same view.
        super.onBindViewHolder(holder, position);
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition() gives the row's position at tap time. It can be
                    // RecyclerView.NO_POSITION (-1) while a removal is still waiting for layout.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), 0);
                }
            }
        });
    }
}
