/*
 * Lists magazine authors by name in the row_gam_selection layout, one row per list entry. A tap
 * reports the position that was captured when the row was bound.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.model.FreagmentMagazineAuthorData;

import java.util.List;

/**
 * Magazine authors by name. The list has no loader rows: the fragment shows its own footer.
 */
public class FreagmentMagazineAuthorAdapter extends RecyclerView.Adapter<FreagmentMagazineAuthorAdapter.ViewHolder> {

    /**
     * The caller's list held by reference; every entry must be non-null, because binding calls
     * getName() on it.
     */
    private List<FreagmentMagazineAuthorData> items;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public FreagmentMagazineAuthorAdapter(Context context, List<FreagmentMagazineAuthorData> items) {
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtSocityName;
        LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            txtSocityName = (TextView) v.findViewById(R.id.txtSocityName);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the row_gam_selection layout and reads its txtSocityName and lyt_parent.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gam_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // There is only one view type, so a null entry would throw NullPointerException here.
        holder.txtSocityName.setText(items.get(position).getName());
        // The listener captures the bind-time position, not getAdapterPosition(), so the index is
        // correct only while the list is unchanged since binding.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read live from the caller's list, so the count follows its changes once the caller
        // notifies the adapter.
        return items.size();
    }
}
