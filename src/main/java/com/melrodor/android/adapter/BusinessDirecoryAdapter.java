/*
 * Binds a list of business entries to a RecyclerView, where each null entry becomes a pagination
 * loader row. getItemViewType maps a non-null entry to type 0 and a null one to type 1;
 * onCreateViewHolder inflates the business row or the loader layout from that type;
 * onBindViewHolder fills only ViewHolderRow instances. Images come from the application's shared
 * ImageLoader, using one set of display options built in the constructor. Every tap goes through a
 * single listener that can be set or replaced at any time; while it is null, taps are dropped.
 */
package com.melrodor.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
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
import com.melrodor.android.model.BusinessDirecoryData;

import java.util.List;

/**
 * Shows business rows plus one pagination loader row for each null entry in the list. A tap
 * reports type 0 for the row, 1 for the call icon and 2 for the image.
 */
public class BusinessDirecoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read at click time rather than at bind time, so a listener set after rows were bound still
     * receives their taps.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Taken from the application object: the constructor casts the application context to
     * TheDezine, so it throws ClassCastException if the application is of another class.
     */
    private ImageLoader imageLoader;
    /**
     * The caller's list is kept by reference, not copied, so later changes to it appear once the
     * caller notifies the adapter.
     */
    private List<BusinessDirecoryData> businessList;
    /**
     * Caches in memory and on disk and honours EXIF orientation. Shows the default user image
     * while loading, for an empty URI and on failure. Decodes to RGB_565, which uses 2 bytes per
     * pixel.
     */
    private DisplayImageOptions options;

    /**
     * The type argument is 0 for the row, 1 for the call icon and 2 for the image.
     */
    public interface OnItemClickListener {void onItemClick(int position, View v, int type);}

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public BusinessDirecoryAdapter(Context context, List<BusinessDirecoryData> models) {
        this.businessList = models;
        imageLoader = ((TheDezine) context.getApplicationContext()).getImageLoader();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image_for_popup).showImageForEmptyUri(R.drawable.defaut_user_image_for_popup)
                .showImageOnFail(R.drawable.defaut_user_image_for_popup).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public class ViewHolderRow extends RecyclerView.ViewHolder {
        public TextView txtName, txtCompany, txtProfession, txtAreCity;
        public ImageView imgBusinessImage, imgCall;
        public LinearLayout lyt_parent;
        /**
         * Each child is looked up once, when the holder is created, so later binds reuse these
         * fields instead of searching the view tree.
         */
        ViewHolderRow(View vi) {
            super(vi);
            txtName = (TextView) vi.findViewById(R.id.txtName);
            txtCompany = (TextView) vi.findViewById(R.id.txtCompany);
            txtProfession = (TextView) vi.findViewById(R.id.txtProfession);
            txtAreCity = (TextView) vi.findViewById(R.id.txtAreCity);
            imgBusinessImage = (ImageView) vi.findViewById(R.id.imgBusinessImage);
            imgCall = (ImageView) vi.findViewById(R.id.imgCall);
            lyt_parent = (LinearLayout) vi.findViewById(R.id.lyt_parent);
        }
    }

    public class ViewHolderLast extends RecyclerView.ViewHolder {
        public ViewHolderLast(View vi) {
            super(vi);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Only type 0 gets the business layout; any other type value inflates the loader.
        if (viewType == 0) {
            return new ViewHolderRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_business_directory, parent, false));
        }
        return new ViewHolderLast(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pagination_loader, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderwithdata, @SuppressLint("RecyclerView") final int position) {
        // Loader rows have nothing to bind and report no taps.
        if (holderwithdata instanceof ViewHolderRow) {
            // The entry is non-null here because the holder type was chosen from this same entry
            // in getItemViewType.
            final BusinessDirecoryData item = businessList.get(position);
            final ViewHolderRow holder = (ViewHolderRow) holderwithdata;
            // Joins name and surname with one space, so "Ana" and an empty surname give "Ana "
            // with a trailing space.
            holder.txtName.setText(item.getUser_name() + " " + item.getUser_surname());
            holder.txtCompany.setText(item.getName());
            holder.txtProfession.setText(item.getSubcategory());
            // getState() must not return null. An empty state shows only the city; city "Pune"
            // with state "MH" shows "Pune, MH".
            if (item.getState().isEmpty()) {
                holder.txtAreCity.setText(item.getCity());
            } else {
                holder.txtAreCity.setText(item.getCity() + ", " + item.getState());
            }
            // The call icon shows only when the owner lets the number be displayed.
            holder.imgCall.setVisibility(item.getDisplay_number().equalsIgnoreCase("Yes") ? View.VISIBLE : View.GONE);
            // A recycled ImageView shows the loading placeholder from options until this entry's
            // image arrives.
            imageLoader.displayImage(item.getImage(), holder.imgBusinessImage, options);

            // Each bind installs new listeners that capture this bind's position and item. The
            // reported position is the one from bind time, not getAdapterPosition().
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // All three taps pass lyt_parent as the view, not the child that was
                        // tapped; only the type argument tells them apart.
                        mOnItemClickListener.onItemClick(position, holder.lyt_parent, 0);
                    }
                }
            });
            holder.imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The display_number check is repeated at tap time, against the item captured
                    // when the row was bound.
                    if (mOnItemClickListener != null && item.getDisplay_number().equalsIgnoreCase("Yes")) {
                        mOnItemClickListener.onItemClick(position, holder.lyt_parent, 1);
                    }
                }
            });
            holder.imgBusinessImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, holder.lyt_parent, 2);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the null loader entries.
        return businessList.size();
    }

    /**
     * A null entry marks the pagination loader row.
     */
    @Override
    public int getItemViewType(int position) {
        return businessList.get(position) != null ? 0 : 1;
    }
}
