/*
 * Lists entries in a RecyclerView, each as a card with a name, a three-line address, a member
 * count, and a join button whose label and background reflect the entry's join status. Null
 * entries in the list become pagination loader rows (type 1); real entries get type 0. Taps on a
 * card's main layout go to one registered listener with the position, the tapped view and a
 * constant 0. No image is loaded when binding.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.model.SamajMainClassData;

import java.util.ArrayList;
import java.util.List;

public class SamajMainClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    /**
     * Replaced in the constructor by the caller's list; null elements mark loader rows.
     */
    private List<SamajMainClassData> members = new ArrayList<>();

    /**
     * The application context must be a TheDezine, or the cast throws ClassCastException. The
     * given list is kept by reference.
     */
    public SamajMainClassAdapter(Context mContext, List<SamajMainClassData> members) {
        this.members = members;
        TheDezine mMyApp    = ((TheDezine) mContext.getApplicationContext());
        DisplayImageOptions options   = getImageOptions();
        ImageLoader imageLoader        = mMyApp.getImageLoader();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, int i);
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Gray placeholder for loading, an empty URI and failure; cached in memory and on disk with
     * RGB_565.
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
     * Caches the card's text views and the clickable main layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName,txtAddress,txtPeopleJoinText,txtJoinButton;
        LinearLayout LinearMainThis;

        public ViewHolder(View vi) {
            super(vi);
            txtName   = (TextView) vi.findViewById(R.id.txtName);
            txtAddress   = (TextView) vi.findViewById(R.id.txtAddress);
            txtPeopleJoinText   = (TextView) vi.findViewById(R.id.txtPeopleJoinText);
            txtJoinButton   = (TextView) vi.findViewById(R.id.txtJoinButton);
            LinearMainThis   = (LinearLayout) vi.findViewById(R.id.LinearMainThis);
        }
    }

    public class ViewHolderLast extends RecyclerView.ViewHolder {
        public ViewHolderLast(View vi) {
            super(vi);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        // The two type codes match getItemViewType.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mainsamaj_list, parent, false);
            vh = new ViewHolder(v);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pagination_loader, parent, false);
            vh = new ViewHolderLast(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderwithdata, final int position) {
        // Loader rows receive no data.
        if (holderwithdata instanceof ViewHolder) {
            ViewHolder holder  = (ViewHolder) holderwithdata;
            final SamajMainClassData c = members.get(position);
            holder.txtName.setText(c.getName());
            // Builds three lines: address, then "area, city," then pincode, for example "Main
            // Rd\nEast, Pune,\n411001".
            String getAddress = c.getAddress()+"\n"+c.getArea()+", "+c.getCity()+",\n"+c.getPincode();
            holder.txtAddress.setText(getAddress);
            // For example, a total of 12 reads "12 Peoples Have Joined".
            String txtPeopleJoin = c.getTotal_members()+" Peoples Have Joined";
            holder.txtPeopleJoinText.setText(txtPeopleJoin);

            // endsWith is case-sensitive, so only values ending in exactly "Yes" show "Joined" on
            // green; anything else offers "Join Now".
            if(c.getJoin().endsWith("Yes")){
                holder.txtJoinButton.setText("Joined");
                holder.txtJoinButton.setBackgroundResource(R.drawable.rounded_join_button_green);
            }else{
                holder.txtJoinButton.setText("Join Now");
                holder.txtJoinButton.setBackgroundResource(R.drawable.rounded_join_button);
            }


            // Passes the position captured at bind time, the tapped view and code 0.
            holder.LinearMainThis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position,view,0);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Includes loader entries; the list must be non-null.
        return this.members.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Non-null entries are cards (0), and null entries are loaders (1).
        return this.members.get(position) != null ? 0 : 1;
    }

}
