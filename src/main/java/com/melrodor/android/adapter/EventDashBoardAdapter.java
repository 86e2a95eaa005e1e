package com.melrodor.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.model.EventDashBoardData;

import java.util.List;

/**
 * Event cards: image, name, venue, date and time, and who posted it. A tap on the card reports 0
 * with the card (which holds R.id.image); the share icon reports 1.
 */
public class EventDashBoardAdapter extends RowAdapter<EventDashBoardData> {

    public interface OnItemClickListener {
        void onItemClick(int position, View v, int notify_key);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /** The listener set by the page, for a host that handles some taps itself. */
    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public EventDashBoardData getItem(int position) {
        return items.get(position);
    }

    public EventDashBoardAdapter(Context context, List<EventDashBoardData> items) {
        super(context, items, R.layout.row_event);
    }

    @Override
    void bind(View row, EventDashBoardData event, int position) {
        ((TextView) row.findViewById(R.id.txtEventname)).setText(event.getName());
        ((TextView) row.findViewById(R.id.txtVenue)).setText(event.getAddress());
        ((TextView) row.findViewById(R.id.txtDate)).setText(event.getDate() + "  " + event.getTime());
        ((TextView) row.findViewById(R.id.txtSuperName)).setText("Posted by " + event.getPosted_by());
        imageLoader.displayImage(event.getImage(), (ImageView) row.findViewById(R.id.image), options);
        onTap(row.findViewById(R.id.lyt_parent), position, 0);
        onTap(row.findViewById(R.id.imgShare), position, 1);
    }

    @Override
    void clicked(int position, View v, int type) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, v, type);
        }
    }
}
