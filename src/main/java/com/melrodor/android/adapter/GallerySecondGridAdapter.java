/*
 * Binds photo entries into row_gallery_photo cells through RowAdapter, which leaves null entries
 * unbound as loader rows. bind loads the thumbnail and registers a tap on the whole cell, which
 * RowAdapter hands to clicked, and clicked passes position and type to the listener.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melrodor.android.R;
import com.melrodor.android.model.GaleerySecondData;

import java.util.List;

/**
 * A folder's photos as square thumbnails. A tap reports the position with type 0 (open it).
 */
public class GallerySecondGridAdapter extends RowAdapter<GaleerySecondData> {

    public interface OnItemClickListener {
        void onItemClick(int position, int type);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public GallerySecondGridAdapter(Context context, List<GaleerySecondData> items) {
        super(context, items, R.layout.row_gallery_photo);
    }

    @Override
    void bind(View row, GaleerySecondData photo, int position) {
        imageLoader.displayImage(photo.getgallery_thumb(), (ImageView) row.findViewById(R.id.image), options);
        // Each cell registers type 0, so the listener only ever sees type 0 from this adapter.
        onTap(row, position, 0);
    }

    @Override
    void clicked(int position, View v, int type) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, type);
        }
    }
}
