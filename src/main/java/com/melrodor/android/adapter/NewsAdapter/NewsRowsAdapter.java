package com.melrodor.android.adapter.NewsAdapter;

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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import java.util.List;

/**
 * The rows of one news source's feed, drawn as NewsTOIAdapter draws its own: position 0 with the
 * header layout, every other position with the list-row layout, the image being the first
 * <img> of the item's description (a fixed picture without one). Each source says what its item
 * shows as title, date and text, and the label of its rows.
 */
public abstract class NewsRowsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final String NO_IMAGE = "http://www.images.example/uploads/social_news/new4.png";

    private final List<T> items;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;
    private final String label;
    private OnItemClickListener mOnItemClickListener;

    /** The caller's list is kept by reference, so its later additions show once notified. */
    NewsRowsAdapter(Context ctx, List<T> items, String label) {
        this.items = items;
        this.label = label;
        imageLoader = ((TheDezine) ctx.getApplicationContext()).getImageLoader();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * What a row shows of an item: its title, its date, the HTML of its short text, and the HTML
     * whose first <img> is its picture.
     */
    abstract String[] fields(T item);

    /** The date without its time, as the TOI rows and the News Crab details screen show it. */
    static String dayOf(String pubDate) {
        if (pubDate.contains(":")) {
            String date = pubDate.split(":")[0];
            return date.substring(0, date.length() - 2);
        }
        return pubDate;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.row_header_news_feed : R.layout.row_news_news_feed;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder row = (ViewHolder) holder;
        String[] item = fields(items.get(position));
        row.title.setText(item[0]);
        row.date.setText(item[1]);
        if (getItemViewType(position) == TYPE_ITEM) {
            row.txtGrabNews.setText(label);
            row.short_content.setHtml(item[2]);
        }
        String description = item[3];
        Element img = description == null ? null : Jsoup.parse(description).select("img").first();
        imageLoader.displayImage(img != null ? img.attr("src") : NO_IMAGE, row.image, options);
        row.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, v);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /** Either row layout; the header has no label and no short text. */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView txtGrabNews;
        HtmlTextView short_content;
        TextView date;
        ImageView image;
        LinearLayout lyt_parent;

        ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            txtGrabNews = (TextView) v.findViewById(R.id.txtGrabNews);
            short_content = (HtmlTextView) v.findViewById(R.id.short_content);
            date = (TextView) v.findViewById(R.id.date);
            image = (ImageView) v.findViewById(R.id.image);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
    }
}
