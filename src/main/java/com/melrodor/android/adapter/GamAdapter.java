/*
 * Shows a list of StateCityData entries in a RecyclerView, one row per entry showing its name, and
 * reports a tap on a row to a single registered listener. The row count follows the list given to
 * the constructor. A row tap hands the entry's name and its SR value to the listener, or does
 * nothing while no listener is set.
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
import com.melrodor.android.model.StateCityData;

import java.util.ArrayList;
import java.util.List;

public class GamAdapter extends RecyclerView.Adapter<GamAdapter.ViewHolder> {

    /**
     * Replaced by the constructor argument, which is held rather than copied, so later changes to
     * the caller's list show here once the adapter is notified.
     */
    private List<StateCityData> items = new ArrayList<StateCityData>();
    Context ctx;
    private int lastPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(String SocietyName, String SR);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtSocityName;
        LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);

            txtSocityName = (TextView) v.findViewById(R.id.txtSocityName);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);

        }
    }

    public GamAdapter(Context context, List<StateCityData> items) {
        this.ctx = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gam_selection, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Keeps the holder eligible for reuse from the RecyclerView pool.
        holder.setIsRecyclable(true);

        final StateCityData t = items.get(position);
        holder.txtSocityName.setText(t.getName());
        // A new listener is set on every bind and captures this entry, so a reused row always
        // reports the entry it currently shows and not one it showed before.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(t.getName(), t.getSR());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row index, so it changes whenever entries are inserted or removed
        // before this row.
        return position;
    }
}
