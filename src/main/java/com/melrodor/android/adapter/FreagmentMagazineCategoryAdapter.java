/*
 * Binds magazine categories to a RecyclerView, with each null entry shown as the pagination
 * loader. getItemViewType maps null to type 1, and onCreateViewHolder inflates either
 * row_magazine_category or the loader. onBindViewHolder fills only category holders and loads each
 * image through the application's shared ImageLoader. It shares FreagmentMagazineAllAdapter's
 * image options and loader holder class.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.model.FreagmentMagazineCategoryData;

import java.util.List;

/**
 * Magazine categories, each with its image and name. A null entry shows the pagination loader.
 */
public class FreagmentMagazineCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FreagmentMagazineCategoryData> items;
    private ImageLoader imageLoader;
    /**
     * Same settings as the all-magazine list: gray placeholder for loading, empty URI and failure,
     * cached in memory and on disk, RGB_565.
     */
    private DisplayImageOptions options = FreagmentMagazineAllAdapter.getImageOptions();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public FreagmentMagazineCategoryAdapter(Context context, List<FreagmentMagazineCategoryData> items) {
        this.items = items;
        // Throws ClassCastException if the application is not a TheDezine.
        imageLoader = ((TheDezine) context.getApplicationContext()).getImageLoader();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lyt_parent;
        ImageView imgCategory;
        TextView txtCategoryName;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            imgCategory = (ImageView) v.findViewById(R.id.imgCategory);
            txtCategoryName = (TextView) v.findViewById(R.id.txtCategoryName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The loader holder class comes from FreagmentMagazineAllAdapter; it is static, so no
            // instance of that adapter is needed.
            return new FreagmentMagazineAllAdapter.ViewHolderLast(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pagination_loader, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_magazine_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderwithdata, final int position) {
        // Loader holders fail this test and are left unbound.
        if (holderwithdata instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holderwithdata;
            // Non-null here, because a null entry was given type 1 and so a loader holder.
            FreagmentMagazineCategoryData data = items.get(position);
            holder.txtCategoryName.setText(data.getName());
            imageLoader.displayImage(data.getImage(), holder.imgCategory, options);
            // The listener captures the bind-time position, so the reported index assumes the list
            // has not changed since this bind.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the null loader entries.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null means the loader row, type 1; any other entry is a category row, type 0.
        return items.get(position) != null ? 0 : 1;
    }
}
