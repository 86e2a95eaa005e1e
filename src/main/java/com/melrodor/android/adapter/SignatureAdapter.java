/*
 * Binds message entries into row_signature rows through RowAdapter, which skips null entries as
 * loader rows. bind fills the texts and photo and registers two tap targets with different types.
 * RowAdapter calls clicked with the position, the tapped view and the type, and clicked passes all
 * three on so the listener can branch on the type.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.model.SignatureData;

import java.util.List;

/**
 * Messages wall rows: the message, its writer's name, pincode and photo. The photo reports type
 * 0 (zoom it), the share icon type 1.
 */
public class SignatureAdapter extends RowAdapter<SignatureData> {

    public interface OnItemClickListener {
        void onItemClick(int position, View v, int type);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public SignatureAdapter(Context context, List<SignatureData> items) {
        super(context, items, R.layout.row_signature);
    }

    @Override
    void bind(View row, SignatureData message, int position) {
        ((TextView) row.findViewById(R.id.txtMsg)).setText(message.getMessage());
        ((TextView) row.findViewById(R.id.txtName)).setText(message.getName());
        ((TextView) row.findViewById(R.id.txtPinCode)).setText(message.getPincode());
        imageLoader.displayImage(message.getImage(), (ImageView) row.findViewById(R.id.image), options);
        // Only the photo and the share icon are tap targets, so a tap elsewhere on the row reports
        // nothing.
        onTap(row.findViewById(R.id.image), position, 0);
        onTap(row.findViewById(R.id.imgShare), position, 1);
    }

    @Override
    void clicked(int position, View v, int type) {
        // With no listener set, taps of both types are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, v, type);
        }
    }
}
