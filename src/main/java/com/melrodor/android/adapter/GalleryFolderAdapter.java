/*
 * Binds folder entries into row_gallery_folder rows through RowAdapter, which calls bind only for
 * non-null entries and shows null ones as the loader row. bind fills name, count and cover and
 * makes the whole row tappable, and RowAdapter routes the tap to clicked, which passes the bound
 * position on.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.model.GalleryFolderData;

import java.util.List;

/**
 * Photo folder tiles: cover image, name and the number of photos. A tap reports the position.
 */
public class GalleryFolderAdapter extends RowAdapter<GalleryFolderData> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public GalleryFolderAdapter(Context context, List<GalleryFolderData> items) {
        super(context, items, R.layout.row_gallery_folder);
    }

    @Override
    void bind(View row, GalleryFolderData folder, int position) {
        ((TextView) row.findViewById(R.id.txtFolderName)).setText(folder.getName());
        ((TextView) row.findViewById(R.id.txtCount)).setText(folder.getCount() + " Photos");
        // An empty cover URL or a failed load shows the gray placeholder from RowAdapter's
        // options.
        imageLoader.displayImage(folder.getImage(), (ImageView) row.findViewById(R.id.image), options);
        // clicked ignores the type, so the 0 only fills onTap's parameter.
        onTap(row, position, 0);
    }

    @Override
    void clicked(int position, View v, int type) {
        // A tap before a listener is set is dropped.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
        }
    }
}
