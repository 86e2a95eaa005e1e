/*
 * Supplies the pages of a magazine article to an adapter-backed view. Position 0 is a cover page
 * with author, category, title, date and two images; every later position is a card of HTML
 * content with a page counter. The constructor takes the hosting detail activity as its context
 * and keeps it as the navigation listener, so the last card can ask it to open the next article or
 * go back. Each card's number comes from the entry's own page-count string, and it is the last
 * card when that number equals the list size minus one.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.MagazineDetailViewScreen;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.listner.MagazineNextBackListner;
import com.melrodor.android.model.MagazineReadeData;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class MagazineReaderPagerAdapter extends BaseAdapter {

    private List<MagazineReadeData> items = new ArrayList<MagazineReadeData>();
    private LayoutInflater inflater;
    /**
     * Starts as the library singleton and is replaced in the constructor by the application's
     * loader.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    Context ctx;
    TheDezine application;
    MagazineDetailViewScreen mMagazineDetailViewScreen;
    private DisplayImageOptions options;
    MagazineNextBackListner mMagazineNextBackListner;

    public MagazineReaderPagerAdapter(Context context, List<MagazineReadeData> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        ctx = context;
        // The context must be the magazine detail activity; any other context makes this cast
        // throw ClassCastException.
        mMagazineDetailViewScreen = (MagazineDetailViewScreen) ctx;
        mMagazineNextBackListner = mMagazineDetailViewScreen;
        application = (TheDezine) context.getApplicationContext();

        options = getImageOptions();
        imageLoader = application.getImageLoader();

    }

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
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entry, so callers get an Integer index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are only stable while the page list keeps its order.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        // Every call inflates a new row and stores its holder as the tag; convertView is not
        // consulted, so rows are rebuilt each time they are requested.
        if (position == 0) {
            MagazineReadeData data = items.get(position);
            rowView = inflater.inflate(R.layout.pager_magazine_first_row, parent, false);
            ViewHolderFirst holderFirst = new ViewHolderFirst();
            holderFirst.txtAuthorName = (TextView) rowView.findViewById(R.id.txtAuthorName);
            holderFirst.txtCategory = (TextView) rowView.findViewById(R.id.txtCategory);
            holderFirst.txtTital = (TextView) rowView.findViewById(R.id.txtTital);
            holderFirst.txtDate = (TextView) rowView.findViewById(R.id.txtDate);
            holderFirst.imgAuthorPhoto = (ImageView) rowView.findViewById(R.id.imgAuthorPhoto);
            holderFirst.imgMagazineImage = (ImageView) rowView.findViewById(R.id.imgMagazineImage);
            holderFirst.imgPageUp = (ImageView) rowView.findViewById(R.id.imgPageUp);

            holderFirst.txtAuthorName.setText(data.getStrauth_name());
            holderFirst.txtCategory.setText(data.getStrCategory());
            holderFirst.txtTital.setText(data.getStrTital());
            holderFirst.txtDate.setText(data.getStrDate());
            imageLoader.displayImage(data.getStrauth_image(), holderFirst.imgAuthorPhoto, options);
            imageLoader.displayImage(data.getStrmagazine_image(), holderFirst.imgMagazineImage, options);
            rowView.setTag(holderFirst);

        } else {
            rowView = inflater.inflate(R.layout.pager_magazine_reader_card, parent, false);
            ViewHolderReaderRow holderReaderRow = new ViewHolderReaderRow();
            holderReaderRow.txtmagazineText = (HtmlTextView) rowView.findViewById(R.id.txtmagazineText);
            holderReaderRow.txtPageCount = (TextView) rowView.findViewById(R.id.txtPageCount);
            holderReaderRow.imgKhodalDhamLogo = (ImageView) rowView.findViewById(R.id.imgKhodalDhamLogo);
            rowView.setTag(holderReaderRow);
            final MagazineReadeData mMagazineReadeData = items.get(position);
            holderReaderRow.txtmagazineText.setHtml(mMagazineReadeData.getStrMagazineContent());
            // The cover takes index 0, so the denominator is size minus one: with six entries the
            // third card reads 3/5. The page-count string must parse as an integer, or parseInt
            // throws NumberFormatException.
            holderReaderRow.txtPageCount.setText(Integer.parseInt(mMagazineReadeData.getStrPageCount()) + "/" + (items.size() - 1));

            // The last page offers the "next article" and return controls
            if (Integer.parseInt(mMagazineReadeData.getStrPageCount()) == (items.size() - 1)) {
                // With six entries, the card whose page count is 5 swaps the logo for the return
                // image and turns the counter into a black bold label.
                holderReaderRow.imgKhodalDhamLogo.setImageResource(R.drawable.img_magazine_return);
                holderReaderRow.txtPageCount.setText("Next Article");
                holderReaderRow.txtPageCount.setTextColor(Color.parseColor("#000000"));
                holderReaderRow.txtPageCount.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Both tap handlers check the page count again when tapped and do nothing on any card
            // but the last; there the logo sends "Back" and the counter sends "Next" to the
            // activity.
            holderReaderRow.imgKhodalDhamLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(mMagazineReadeData.getStrPageCount()) == (items.size() - 1)) {
                        mMagazineNextBackListner.OnClickMagazineNextBack("Back");
                    }
                }
            });
            holderReaderRow.txtPageCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(mMagazineReadeData.getStrPageCount()) == (items.size() - 1)) {
                        mMagazineNextBackListner.OnClickMagazineNextBack("Next");
                    }
                }
            });
        }
        return rowView;
    }

    /**
     * The holders are only stored as view tags; getView never reads them back.
     */
    public class ViewHolderFirst {
        TextView txtAuthorName, txtCategory, txtTital, txtDate;
        ImageView imgAuthorPhoto, imgMagazineImage, imgPageUp;
    }

    public class ViewHolderReaderRow {
        HtmlTextView txtmagazineText;
        TextView txtPageCount;
        ImageView imgKhodalDhamLogo;
    }
}
