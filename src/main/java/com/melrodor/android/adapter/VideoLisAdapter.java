/*
 * Binds video entries into row_video rows through RowAdapter, which leaves null entries as loader
 * rows. bind sets the title and thumbnail and makes the whole row tappable. RowAdapter routes the
 * tap to clicked, which passes on only the position and drops the view and the type.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.model.VideoListData;

import java.util.List;

/**
 * Video rows: thumbnail and title. A tap reports the position.
 */
public class VideoLisAdapter extends RowAdapter<VideoListData> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public VideoLisAdapter(Context context, List<VideoListData> items) {
        super(context, items, R.layout.row_video);
    }

    @Override
    void bind(View row, VideoListData video, int position) {
        ((TextView) row.findViewById(R.id.txtTitle)).setText(video.getTitle());
        // An empty image URL or a failed load falls back to the gray placeholder from RowAdapter's
        // options.
        imageLoader.displayImage(video.getImage(), (ImageView) row.findViewById(R.id.image), options);
        onTap(row, position, 0);
    }

    @Override
    void clicked(int position, View v, int type) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
        }
    }
}
