/*
 * Displays job postings in a RecyclerView with a loading row for pagination, and forwards taps to
 * a listener of the ArticleAdapter callback type. A null entry in the list marks where the loading
 * row goes: getItemViewType maps it to type 1, onCreateViewHolder inflates the loader layout for
 * it, and onBindViewHolder binds nothing to it. Each real entry fills in title, HTML description,
 * poster name, phone, date and avatar, and wires up four tap targets. The Type string given at
 * construction decides whether the edit/delete menu button is shown.
 */
package com.melrodor.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.model.JobList;

import java.util.List;

public class JobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<JobList> jobLists;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Compared with "My" on every bind; it must not be null, because equals is called on it.
     */
    String Type;
    Context context;

    public interface OnItemClickListener {
        void onItemClick(int pos, View v, int f);

    }

    /**
     * Typed as ArticleAdapter's listener, so callers must pass that type to
     * setOnItemClickListener.
     */
    private ArticleAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final ArticleAdapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDesc, tvMobile, tvName, tvDate;
        ImageView image, imgMore;
        LinearLayout llMain;
        ImageView ivContact, ivEmail;


        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvMobile = (TextView) view.findViewById(R.id.tvMobile);
            tvDate = (TextView) view.findViewById(R.id.tvDate);


            image = (ImageView) view.findViewById(R.id.image);
            imgMore = (ImageView) view.findViewById(R.id.imgMore);
            ivContact = (ImageView) view.findViewById(R.id.ivContact);
            llMain = (LinearLayout) view.findViewById(R.id.llMain);
            ivEmail = (ImageView) view.findViewById(R.id.ivEmail);

        }
    }

    public class ViewHolderLast extends RecyclerView.ViewHolder {


        public ViewHolderLast(View view) {
            super(view);

        }
    }

    /**
     * The activity's application object must be the app's own Application subclass, because it is
     * cast here to reach the shared image loader.
     */
    public JobAdapter(Activity context, List<JobList> jobLists, String Type) {
        this.context = context;
        this.jobLists = jobLists;
        this.Type = Type;
        TheDezine application = (TheDezine) context.getApplicationContext();
        options = getImageOptions();
        imageLoader = application.getImageLoader();

    }

    /**
     * Builds image options that cache in memory and on disk, respect EXIF orientation, and show
     * the gray placeholder while loading, for an empty URI and on failure. RGB_565 uses 2 bytes
     * per pixel instead of 4, so a 200×200 avatar takes 80,000 bytes rather than 160,000.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a job row and type 1 the pagination loader, matching the values returned by
        // getItemViewType.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_job_list, parent, false);

            return new ViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_pagination_loader, parent, false);

            return new ViewHolderLast(v);
        }
        return null;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Loader rows are skipped here and only show their inflated layout.
        if (holder instanceof ViewHolder) {
            final JobList jobList = jobLists.get(position);
            ViewHolder holder1 = (ViewHolder) holder;

            holder1.tvDate.setText(jobList.getDate());
            holder1.tvTitle.setText(jobList.getTitle());
            // The description is parsed as HTML, so tags in it become formatting rather than
            // visible text.
            holder1.tvDesc.setText(Html.fromHtml(jobList.getDescription()));
            holder1.tvName.setText(jobList.getUser_name());
            holder1.tvMobile.setText(jobList.getContact_phone());
            imageLoader.displayImage(jobList.getUser_image(), holder1.image, options);
            // Only "My" lists get the edit/delete menu button; any other Type hides it with GONE,
            // so it takes no space in the row.
            if (Type.equals("My")) {
                holder1.imgMore.setVisibility(View.VISIBLE);
            } else {
                holder1.imgMore.setVisibility(View.GONE);
            }


            // position is captured at bind time, so every listener below reports the index from
            // the last bind, not a newer one if the list shifts without a rebind.
            holder1.imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreButtonClick(v, jobList, position);
                }
            });


            holder1.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Code 0 means the row body was tapped; 2 and 3 below mark the contact and
                        // email icons, so one callback can tell the three targets apart.
                        mOnItemClickListener.onItemClick(position, v, 0);
                    }
                }
            });

            holder1.ivContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, v, 2);
                    }
                }
            });
            holder1.ivEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, v, 3);
                    }
                }
            });

        }
    }


    /**
     * Opens the edit/delete popup anchored to the tapped button and forwards the job, the chosen
     * menu item id and its bound position. This path calls the listener without a null check, so a
     * listener must be set before a "My" list is shown.
     */
    private void onMoreButtonClick(final View view, final JobList jobList, final int pos) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mOnItemClickListener.onItemClickForPos(jobList, item.getItemId(), pos);
                return true;
            }
        });
        popupMenu.inflate(R.menu.menu_popup_edit_delete);
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return jobLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes the loader type 1, so appending null to the list adds a loading row
        // at the end and removing it drops that row.
        return jobLists.get(position) != null ? 0 : 1;
    }
}
