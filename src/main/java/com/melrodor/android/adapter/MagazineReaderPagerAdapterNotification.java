/*
 * Supplies magazine article pages for the detail screen used for notifications. Position 0 is the
 * cover with author, category, title, date and images, and later positions are HTML content cards
 * with a page counter. The constructor requires that screen as its context. Unlike the main reader
 * adapter there is no next-article control: on the final card only the logo image changes, and
 * tapping it calls the activity's onBackPressed, while earlier cards ignore logo taps.
 */
package com.melrodor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.MagazineDetailViewScreenForOnlyNotification;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.model.MagazineReadeData;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class MagazineReaderPagerAdapterNotification extends BaseAdapter {

    private List<MagazineReadeData> items = new ArrayList<MagazineReadeData>();
    private LayoutInflater inflater;
    /**
     * Starts as the library singleton and is replaced in the constructor by the application's
     * loader.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    Context ctx;
    TheDezine application;
    MagazineDetailViewScreenForOnlyNotification mMagazineDetailViewScreen;
    private DisplayImageOptions options;

    public MagazineReaderPagerAdapterNotification(Context context, List<MagazineReadeData> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        ctx = context;
        // The context must be the notification detail activity, or this cast throws
        // ClassCastException.
        mMagazineDetailViewScreen = (MagazineDetailViewScreenForOnlyNotification) ctx;

        application = (TheDezine) context.getApplicationContext();

        options = getImageOptions();
        imageLoader = application.getImageLoader();

    }

    /**
     * Loading, empty-URI and failed images all show the same gray placeholder. RGB_565 halves
     * memory compared with ARGB_8888, so a 300×400 image needs 240,000 bytes instead of 480,000.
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
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        // A new row is inflated on every call and convertView is ignored, so nothing is reused
        // between pages.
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
            // With four entries the cards read 1/3, 2/3 and 3/3; a page count that is not numeric
            // makes parseInt throw.
            holderReaderRow.txtPageCount.setText(Integer.parseInt(mMagazineReadeData.getStrPageCount()) + "/" + (items.size() - 1));
            // The last page shows the return control
            if (Integer.parseInt(mMagazineReadeData.getStrPageCount()) == (items.size() - 1)) {
                // Only the image changes here; the counter keeps its n/total text on the last card
                // as well.
                holderReaderRow.imgKhodalDhamLogo.setImageResource(R.drawable.img_magazine_return);

            }
            // Set on every card but acts only when this card's page count equals size minus one,
            // so the return image is the only active control.
            holderReaderRow.imgKhodalDhamLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(mMagazineReadeData.getStrPageCount()) == (items.size() - 1)) {
                        mMagazineDetailViewScreen.onBackPressed();
                    }
                }
            });

        }
        return rowView;
    }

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
