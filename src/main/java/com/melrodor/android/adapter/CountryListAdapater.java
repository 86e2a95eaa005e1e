/*
 * Lists countries with their name and dial code in row_country. Each bind attaches a tap listener
 * that captures the bound entry, so a tap reports exactly the dial code and name shown in that
 * row.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.model.CountryListData;

import java.util.List;

/**
 * Shows each country by name and dial code and reports the tapped country's dial code and name
 * to the listener.
 */
public class CountryListAdapater extends RecyclerView.Adapter<CountryListAdapater.ViewHolder> {

    /**
     * The same list object the caller passed in; the adapter never copies or changes it.
     */
    private List<CountryListData> items;

    public interface OnItemClickListener {
        void onItemClick(String strCode, String strName);
    }

    /**
     * While this is null, taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName, txtCode;

        public ViewHolder(View v) {
            super(v);
            txtName = (TextView) v.findViewById(R.id.txtName);
            txtCode = (TextView) v.findViewById(R.id.txtCode);
            // The asset has no flags.
            v.findViewById(R.id.imgFlag).setVisibility(View.GONE);
        }
    }

    public CountryListAdapater(Context context, List<CountryListData> items) {
        // Keeps the caller's list itself, which the search refills in place.
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CountryListData t = items.get(position);
        holder.txtName.setText(t.getStrName());
        holder.txtCode.setText(t.getStrDialCode());
        // The listener captures t, so the tap reports the entry that was bound, not whatever sits
        // at that index at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The dial code comes first and the name second, matching the interface's
                    // parameter order.
                    mOnItemClickListener.onItemClick(t.getStrDialCode(), t.getStrName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read from the shared list each time, so the count follows refills once the caller
        // notifies the adapter.
        return items.size();
    }
}
