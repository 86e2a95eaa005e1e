/*
 * Binds a list of member records to RecyclerView rows for a fast-scrolling directory. A null entry
 * in the list stands for a pagination loader row: getItemViewType maps it to type 1 and
 * onCreateViewHolder inflates the loader layout, while each real member gets type 0 and a full
 * row. Binding fills in name, occupation, location and blood group, loads the photo through the
 * application's shared ImageLoader, and sends row taps and call-icon taps to one registered
 * listener, which tells them apart by a type code. The list is held by reference, not copied.
 */
package com.melrodor.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.l4digital.fastscroll.FastScroller;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.model.MemberDirectoryData;

import java.util.List;

public class MemberDirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScroller.SectionIndexer {
    private OnItemClickListener mOnItemClickListener;
    private ImageLoader imageLoader;
    /**
     * Backing list shared with the caller; a null element marks the loader row rather than a
     * member.
     */
    private List<MemberDirectoryData> noticeList;
    private DisplayImageOptions options;

    public interface OnItemClickListener {void onItemClick(int position, int type);}

    /**
     * Supplies the fast-scroll bubble text, which is the first character of the member's name; for
     * example, a name starting "Ka" gives "K". If the lookup throws, for instance on a null loader
     * entry or a position past the end, the exception is swallowed and the title stays empty. An
     * empty title or a null list returns "".
     */
    @Override
    public String getSectionText(int position) {
        if(noticeList!=null){
            String companyTitle = "";
            try {
                companyTitle = noticeList.get(position).getName();
            }catch (Exception o){}
            if (!companyTitle.equalsIgnoreCase("")) {
                return companyTitle.substring(0, 1);
            }else {
                return "";
            }
        }else{
            return "";
        }
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The application context must be a TheDezine, or the cast throws ClassCastException; it
     * supplies the shared ImageLoader. The display options are built once here and reused for
     * every bind.
     */
    public MemberDirectoryAdapter(Activity activity, List<MemberDirectoryData> models) {
        Context mContext     =   activity.getBaseContext();
        this.noticeList      =   models;
        TheDezine mMyApp        =   ((TheDezine) mContext.getApplicationContext());
        options              =   getImageOptions();
        imageLoader          =   mMyApp.getImageLoader();
    }

    /**
     * Caches in memory and on disk and honours EXIF orientation. The default user image is shown
     * while loading, for an empty URI and on failure. RGB_565 uses 2 bytes per pixel instead of 4.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image).showImageForEmptyUri(R.drawable.defaut_user_image)
                .showImageOnFail(R.drawable.defaut_user_image).bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    /**
     * Looks up the child views once, so each bind reuses them instead of calling findViewById
     * again.
     */
    public class ViewHolderRow extends RecyclerView.ViewHolder {
        public TextView txtName,txtBusiness,txtAreCity,txtBloodGroup;
        public ImageView image,imgCall;
        public LinearLayout lyt_parent;
        ViewHolderRow(View vi) {
            super(vi);
            txtName   = (TextView) vi.findViewById(R.id.txtName);
            txtBusiness   = (TextView)vi.findViewById(R.id.txtBusiness);
            txtAreCity  = (TextView)vi.findViewById(R.id.txtAreCity);
            txtBloodGroup= (TextView)vi.findViewById(R.id.txtBloodGroup);
            image        = (ImageView) vi.findViewById(R.id.image);
            imgCall      = (ImageView) vi.findViewById(R.id.imgCall);
            lyt_parent   = (LinearLayout) vi.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Holds only the loader layout; onBindViewHolder binds nothing to it.
     */
    public class ViewHolderLast extends RecyclerView.ViewHolder {
        public ViewHolderLast(View vi) {
            super(vi);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        // getItemViewType produces only 0 (member row) and 1 (loader row).
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_member_directory_row, parent, false);
            vh = new ViewHolderRow(v);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pagination_loader, parent, false);
            vh = new ViewHolderLast(v);
        }
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderwithdata, @SuppressLint("RecyclerView") final int position) {
        // Loader holders skip binding entirely.
        if (holderwithdata instanceof ViewHolderRow) {
            final MemberDirectoryData item=noticeList.get(position);
            ViewHolderRow holder  = (ViewHolderRow) holderwithdata;
            holder.txtName.setText(item.getName()+" "+item.getSurname());
            holder.txtBusiness.setText(item.getOccupation());

            // An empty state shows just the city; otherwise the state is appended, so "Pune" with
            // "MH" reads "Pune, MH".
            if(item.getState().isEmpty()){
                holder.txtAreCity.setText(item.getCity());
            }else{
                holder.txtAreCity.setText(item.getCity()+", "+item.getState());
            }
            holder.txtBloodGroup.setText(item.getBlood_group());
            // The call icon shows only when display_mobile equals "Yes", ignoring case; otherwise
            // it is GONE and takes no space.
            if(item.getDisplay_mobile().equalsIgnoreCase("Yes")){
                holder.imgCall.setVisibility(View.VISIBLE);
            }else
                holder.imgCall.setVisibility(View.GONE);

            // Loads asynchronously; the placeholder stays until the image arrives.
            imageLoader.displayImage(item.getImage(), holder.image, options);

            // Reports type 0 with the position captured when this row was bound.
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
                    // Re-reads the flag at click time, so a call tap reaches the listener with
                    // type 1 only while the member still allows it.
                    if (mOnItemClickListener != null && item.getDisplay_mobile().equalsIgnoreCase("Yes")) {
                        mOnItemClickListener.onItemClick(position,1);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly. Loader entries count as
        // items.
        return noticeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null means loader (1); any member means row (0).
        return this.noticeList.get(position) != null ? 0 : 1;
    }
}
