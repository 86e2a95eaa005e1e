/*
 * Binds a list of news items to a RecyclerView, drawing the first item in a larger header row and
 * every later one in a compact row. Each row shows the title, a date cut down from the publication
 * date, and a picture taken from the first img tag in the item's HTML description. When the
 * description has no picture, a fixed fallback URL is loaded instead. Compact rows also render the
 * description as HTML. Pictures load through the application's image loader, using options built
 * once in the constructor, and taps reach the listener set through setOnItemClickListener together
 * with the row's bound position.
 */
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
import com.melrodor.android.pojoTOI.Item;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NewsTOIAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor keeps the caller's list by reference rather than copying it, so later
     * changes to that list reach the rows only after the adapter is notified.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * The constructor overwrites this with the loader that the application object returns.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    private DisplayImageOptions options;

    private OnItemClickListener mOnItemClickListener;

    /**
     * These view types come from getItemViewType and are matched in onCreateViewHolder: position 0
     * gets TYPE_HEADER and every other position gets TYPE_ITEM.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private int lastPosition = -1;

    TheDezine application;

    /**
     * ctx's application context must be a TheDezine, or the cast throws ClassCastException.
     */
    public NewsTOIAdapter(Context ctx, List<Item> items) {
        this.items = items;
        application = (TheDezine) ctx.getApplicationContext();
        options = getImageOptions();
        imageLoader = application.getImageLoader();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Every image slot shows the same gray drawable while loading, for an empty URI and on
     * failure. Results are cached in memory and on disk, and EXIF orientation is applied. RGB_565
     * stores two bytes per pixel instead of four, which halves bitmap memory but drops alpha.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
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
        // Any other view type yields null, but getItemViewType only produces these two.
        if (viewType== TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_header_news_feed, parent, false);
            return new ViewHolderHeader(view);
        } else if (viewType==TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_news_news_feed, parent, false);
            return new ViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The header binds items.get(0) itself, so the first item appears only as the header and
        // never also as a compact row.
        if (holder instanceof ViewHolderHeader) {
            ViewHolderHeader viewHolderHeader= (ViewHolderHeader) holder;

            Item h = items.get(position);

            // Header Usage
            viewHolderHeader.title.setText(h.getTitle());
            String date;
            // This keeps the text before the first colon and drops its last two characters. For
            // example, "abc 12:30" splits to "abc 12" and becomes "abc ". Text without a colon is
            // shown unchanged.
            if(h.getPubDate().contains(":")){
                String[] dateLast = h.getPubDate().split(":");
                date = dateLast[0];
                date = date.substring(0, date.length() - 2);
                viewHolderHeader.date.setText(date);
            } else{
                viewHolderHeader.date.setText(h.getPubDate());
            }
            // The picture is the src of the first img element Jsoup finds in the description HTML.
            // A null description, or one without an img, loads the fixed fallback URL.
            if (h.getDescription() != null) {
                String html = h.getDescription();
                Document document = Jsoup.parse(html);
                org.jsoup.nodes.Element temp = document.select("img").first();
                if (temp != null) {
                    String imgUrl = temp.attr("src");
                    imageLoader.displayImage(imgUrl, viewHolderHeader.image, options);
                } else {
                    imageLoader.displayImage("http://www.images.example/uploads/social_news/new4.png", viewHolderHeader.image, options);
                }
            } else {
                imageLoader.displayImage("http://www.images.example/uploads/social_news/new4.png", viewHolderHeader.image, options);
            }

            // A new listener is attached on every bind, so a recycled row reports the position it
            // was last bound to. With no listener set, taps do nothing.
            viewHolderHeader.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, v);
                    }
                }
            });
        } else if (holder instanceof ViewHolder) {
            Item h = items.get(position);

            ViewHolder viewHolder= (ViewHolder) holder;

            viewHolder.title.setText(h.getTitle());
            // Every compact row gets the same fixed source label.
            viewHolder.txtGrabNews.setText("TOI");
            String date;
            if(h.getPubDate().contains(":")){
                String[] dateLast = h.getPubDate().split(":");
                date = dateLast[0];
                date = date.substring(0, date.length() - 2);
                viewHolder.date.setText(date);
            } else{
                viewHolder.date.setText(h.getPubDate());
            }
            // A null description shows "No Description." with the fallback picture.
            if(h.getDescription() != null) {
                String StrNewsImage = h.getDescription();
                // An empty description loads the fallback image.
                if (!StrNewsImage.equalsIgnoreCase("") && !StrNewsImage.equalsIgnoreCase(null)) {
                    String html = StrNewsImage;
                    Document document = Jsoup.parse(html);
                    org.jsoup.nodes.Element temp = document.select("img").first();
                    if (temp != null) {
                        String imgUrl = temp.attr("src");
                        imageLoader.displayImage(imgUrl, viewHolder.image, options);
                    } else {
                        imageLoader.displayImage("http://www.images.example/uploads/social_news/new4.png", viewHolder.image, options);
                    }
                } else {
                    imageLoader.displayImage("http://www.images.example/uploads/social_news/new4.png", viewHolder.image, options);
                }
                // Strips text from the first "<a" up to, but not including, the first "</a>". The
                // "</a>" tag itself stays. For example, "x<a href='u'>more</a>y" becomes "x</a>y".
                // Without an "<a" before the first "</a>" the description shows as it is. replace
                // removes every copy of the cut text, not only the first.
                if(h.getDescription().contains("</a>") && h.getDescription().indexOf("<a") >= 0
                        && h.getDescription().indexOf("<a") <= h.getDescription().indexOf("</a>")) {
                    String Stra, Str1;

                    Str1 = h.getDescription();
                    Stra = Str1.replace(Str1.substring(Str1.indexOf("<a"), Str1.indexOf("</a>")), "");
                    viewHolder.short_content.setHtml(Stra);
                }else{
                    viewHolder.short_content.setHtml(h.getDescription());
                }
            }else{
                viewHolder.short_content.setHtml("No Description.");
                imageLoader.displayImage("http://www.images.example/uploads/social_news/new4.png", viewHolder.image, options);
            }

            viewHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, v);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header, so an empty list has no header and a one-item list has only
        // the header.
        if(isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    /**
     * This indexes the same list the rows are bound from, so a position received in onItemClick
     * maps straight to its item.
     */
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * This is the tap callback. position is the adapter position captured at bind time, and v is
     * the tapped row layout.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * The compact row's views are looked up once so that binding does not repeat findViewById.
     * These ids must exist in row_news_news_feed with these view classes, or the casts fail.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView txtGrabNews;
        public HtmlTextView short_content;
        public TextView date;
        public ImageView image;
        public LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            txtGrabNews = (TextView) v.findViewById(R.id.txtGrabNews);
            short_content = (HtmlTextView) v.findViewById(R.id.short_content);
            date = (TextView) v.findViewById(R.id.date);
            image = (ImageView) v.findViewById(R.id.image);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);}
    }

    /**
     * This does the same lookup for the header layout, which has no source label and no
     * description view.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView date;
        public ImageView image;
        public LinearLayout lyt_parent;

        public ViewHolderHeader(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            date = (TextView) v.findViewById(R.id.date);
            image = (ImageView) v.findViewById(R.id.image);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
    }

}
