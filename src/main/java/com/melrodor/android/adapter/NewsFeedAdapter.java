/*
 * Feeds news items into a RecyclerView as cards, with a pagination loader card for each null
 * entry. Here the view types are 1 for news and 2 for the loader, unlike the 0/1 scheme of the
 * other adapters in this package, so getItemViewType and onCreateViewHolder must change together.
 * Binding sets title, source, date and an HTML-rendered summary, fetches the picture through the
 * application's shared ImageLoader, and forwards card taps with the position and the tapped view.
 */
package com.melrodor.android.adapter;

import android.app.Activity;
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
import com.melrodor.android.model.NewsFeedData;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private ImageLoader imageLoader;
    /**
     * Shared with the caller, not copied; null elements mark loader cards.
     */
    private List<NewsFeedData> noticeList;
    private DisplayImageOptions options;

    public interface OnItemClickListener {
        void onItemClick(int position, android.view.View v);
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The application context must be a TheDezine to provide the shared ImageLoader; the options
     * are built once and reused.
     */
    public NewsFeedAdapter(Activity activity, List<NewsFeedData> models) {
        Context ctx = activity.getBaseContext();
        noticeList = models;
        TheDezine mMyApp = ((TheDezine) ctx.getApplicationContext());
        options = getImageOptions();
        imageLoader = mMyApp.getImageLoader();
    }

    /**
     * Uses the gray placeholder for loading, an empty URI and failure, with memory and disk
     * caching and the 2-byte RGB_565 format.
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
     * Caches the card's child views, including the HtmlTextView used for the summary.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView txtGrabNews;
        public HtmlTextView short_content;
        public TextView date;
        public ImageView image;
        public LinearLayout lyt_parent;
        public ViewHolder(View vi) {
            super(vi);
            this.title       = (TextView) vi.findViewById(R.id.title);
            this.txtGrabNews = (TextView) vi.findViewById(R.id.txtGrabNews);
            this.short_content = (HtmlTextView) vi.findViewById(R.id.short_content);
            this.date        = (TextView) vi.findViewById(R.id.date);
            this.image       = (ImageView) vi.findViewById(R.id.image);
            this.lyt_parent  = (LinearLayout) vi.findViewById(R.id.lyt_parent);
        }
    }

    public class ViewHolderLast extends RecyclerView.ViewHolder {
        public ViewHolderLast(View vi) {
            super(vi);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        // These are the only two values getItemViewType returns.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_news_feed, parent, false);
            vh = new ViewHolder(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pagination_loader, parent, false);
            vh = new ViewHolderLast(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderwithdata, final int position) {
        // Loader cards are left unbound.
        if (holderwithdata instanceof ViewHolder) {
            NewsFeedData c=this.noticeList.get(position);
            ViewHolder holder  = (ViewHolder) holderwithdata;

            holder.title.setText(c.getTitle());

            // A space is appended after the source text, so "Daily" displays as "Daily ".
            holder.txtGrabNews.setText(c.getSource()+" ");
            holder.date.setText(c.getDate());
            // The description is rendered as HTML rather than shown as raw markup.
            holder.short_content.setHtml(c.getDesc());

            imageLoader.displayImage(c.getImage(), holder.image, options);

            // Passes the tapped view and the position captured at bind time.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position,view);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Includes loader entries; the list must be non-null.
        return this.noticeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Non-null gives 1 (news card); null gives 2 (loader).
        return this.noticeList.get(position) != null ? 1 : 2;
    }

}
