/*
 * Lists management-team or committee members in a RecyclerView, each row showing a photo, a name
 * and a position text. The rows come straight from the list given to the constructor. Photos are
 * loaded through the application's shared image loader, with a gray placeholder while loading and
 * for empty or failed images.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.model.ManagmentTeamCommitteeData;

import java.util.ArrayList;
import java.util.List;

public class ManagmentTeamCommitteeAdapter extends RecyclerView.Adapter<ManagmentTeamCommitteeAdapter.ViewHolder> {

    /**
     * Replaced by the constructor argument; the adapter keeps the caller's list, not a copy.
     */
    private List<ManagmentTeamCommitteeData> gaList = new ArrayList<>();
    DisplayImageOptions options;
    ImageLoader imageLoader;

    public interface OnItemClickListener {
        void onItemClick(int position, View v, int forBtn);

    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName, txtPos;
        public ImageView image;


        public ViewHolder(View v) {
            super(v);
            txtName = (TextView) v.findViewById(R.id.txtName);
            txtPos = (TextView) v.findViewById(R.id.txtPos);
            image = (ImageView) v.findViewById(R.id.image);
        }
    }

    /**
     * The context's application object must be the app's Application subclass, because it is cast
     * to reach the image loader; the context itself is not kept.
     */
    public ManagmentTeamCommitteeAdapter(Context context, List<ManagmentTeamCommitteeData> gaList) {
        this.gaList = gaList;
        TheDezine application = (TheDezine) context.getApplicationContext();
        options = getImageOptions();
        imageLoader = application.getImageLoader();
    }

    /**
     * Same caching and placeholder setup as the other adapters; RGB_565 has no alpha channel, so
     * transparent parts of a photo render opaque.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_committe_team, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Marks the holder as not recyclable, so when it scrolls off it is not returned to the
        // pool for reuse.
        holder.setIsRecyclable(false);
        final ManagmentTeamCommitteeData mData = gaList.get(position);
        // A null or empty image URI shows the gray placeholder set in options.
        imageLoader.displayImage(mData.getImage(), holder.image, options);
        holder.txtName.setText(mData.getName());
        holder.txtPos.setText(mData.getPosi());

    }

    @Override
    public int getItemCount() {
        return gaList.size();
    }

}
