/*
 * Shows a list of member records as RecyclerView rows. Null list entries become a pagination
 * loader row (type 1), and real records become full rows (type 0). Each row shows surname before
 * name, occupation, area, pincode with city, and blood group, and the photo comes from the
 * application's shared ImageLoader using options built once in the constructor. Row taps and
 * call-icon taps go to a single listener, told apart by a second argument of 0 or 1. The call icon
 * is shown and acted on only when the record's display_mobile value is "Yes".
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.melrodor.android.model.SamajJoineMemberData;

import java.util.ArrayList;
import java.util.List;

public class SamajJoineMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * The constructor replaces this empty list with the caller's list, held by reference.
     */
    private List<SamajJoineMemberData> members    = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    /**
     * The application context must be a TheDezine, or the cast throws ClassCastException; it
     * provides the shared loader.
     */
    public SamajJoineMemberAdapter(Context mContext, List<SamajJoineMemberData> members) {
        this.members = members;
        TheDezine mMyApp = ((TheDezine) mContext.getApplicationContext());
        options          = getImageOptions();
        imageLoader      = mMyApp.getImageLoader();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int i);
    }
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Gray placeholder while loading, for an empty URI and on failure; cached in memory and on
     * disk, with RGB_565 halving bitmap memory.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image).showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image).bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    /**
     * Child views are found once per holder and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName,txtBusiness,txtAreCity,txtPincode,txtBloodGroup;
        public ImageView image,imgCall;
        public LinearLayout lyt_parent;

        public ViewHolder(View vi) {
            super(vi);
            this.txtName   = (TextView) vi.findViewById(R.id.txtName);
            this.txtBusiness   = (TextView)vi.findViewById(R.id.txtBusiness);
            this.txtAreCity  = (TextView)vi.findViewById(R.id.txtAreCity);
            this.txtPincode  = (TextView)vi.findViewById(R.id.txtPincode);
            this.txtBloodGroup= (TextView)vi.findViewById(R.id.txtBloodGroup);
            this.image        = (ImageView) vi.findViewById(R.id.image);
            this.imgCall      = (ImageView) vi.findViewById(R.id.imgCall);
            this.lyt_parent   = (LinearLayout) vi.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Loader row; it carries no data.
     */
    public class ViewHolderLast extends RecyclerView.ViewHolder {
        public ViewHolderLast(View vi) {
            super(vi);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        // Type 0 is a member row and 1 the loader, matching getItemViewType.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_samaj_join_list, parent, false);
            vh = new ViewHolder(v);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pagination_loader, parent, false);
            vh = new ViewHolderLast(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderwithdata, final int position) {
        // The loader holder is skipped, so null entries are never dereferenced here.
        if (holderwithdata instanceof ViewHolder) {
            final SamajJoineMemberData item=members.get(position);
            ViewHolder holder  = (ViewHolder) holderwithdata;

            // Surname comes first, the reverse of the directory adapter.
            holder.txtName.setText(item.getSurname()+" "+item.getName());
            holder.txtBusiness.setText(item.getOccupation());
            holder.txtAreCity.setText(item.getArea());
            // Pincode then city, so "123456" and "Surat" read "123456, Surat".
            holder.txtPincode.setText(item.getPincode()+", "+item.getCity());
            holder.txtBloodGroup.setText(item.getBlood_group());

            // Case-insensitive "Yes" shows the call icon; any other value hides it with GONE.
            if(item.getDisplay_mobile().equalsIgnoreCase("Yes")){
                holder.imgCall.setVisibility(View.VISIBLE);
            }else
                holder.imgCall.setVisibility(View.GONE);

            // Asynchronous load; the placeholder covers the wait and any failure.
            imageLoader.displayImage(item.getImage(), holder.image, options);

            // A row tap sends code 0 with the bound position.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position,0);
                    }
                }
            });

            holder.imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The flag is checked again at tap time, so code 1 is sent only for records
                    // that still show their number.
                    if (mOnItemClickListener != null && item.getDisplay_mobile().equalsIgnoreCase("Yes")) {
                        mOnItemClickListener.onItemClick(position,1);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts loader entries too; members must be non-null.
        return this.members.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null maps to the loader type 1; anything else maps to 0.
        return this.members.get(position) != null ? 0 : 1;
    }

}
