/*
 * Shows one news item whose HTML description is searched for a header image and stripped of its
 * first link text before display. navigate packs title, date, description, source link and channel
 * into Intent extras and starts the screen with a shared-element transition. onCreate reads them
 * back, shortens the date text, uses Jsoup to take the header image from the first img tag, and
 * wires two taps: the image opens a full-screen dialog showing the same image, and the source
 * label opens the link in an outside viewer. The urlServer field set in onCreate is what the image
 * tap later shows, and the dialog reuses the imageLoader and options fields.
 */
package com.melrodor.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ActivityNewsDetailsTOI extends AppCompatActivity {

    public static final String EXTRA_OBJC = "com.app.sample.news.EXTRA_OBJC";
    /**
     * The full-screen dialog reads options and imageLoader, so they must be set before it opens;
     * onCreate sets them before it wires the image tap.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    HtmlTextView ThisHtmlTextView;
    ImageView ThisImageView;
    TextView txtTitle, txtViewSource;
    /**
     * urlServer holds the src of the first img in the description; it stays null when there is
     * none, and the image tap then passes null to the dialog.
     */
    String urlServer, Strtitle, StrpubDate, Strdescription, Strlink,StrDCcretore;

    /**
     * Opens the news details screen with a shared element transition on the given view.
     */
    public static void navigate(AppCompatActivity activity, View transitionImage, String Ptitle, String Ppdate,
            String Pdescription, String Plink, String PreferenceName) {
        Intent intent = new Intent(activity, ActivityNewsDetailsTOI.class);
        intent.putExtra("title", Ptitle);
        intent.putExtra("pubDate", Ppdate);
        intent.putExtra("description", Pdescription);
        intent.putExtra("link", Plink);
        intent.putExtra("DCcretore", PreferenceName);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage,
                EXTRA_OBJC);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        ViewCompat.setTransitionName(findViewById(android.R.id.content), EXTRA_OBJC);
        Intent comingintent = getIntent();
        if (comingintent != null) {
            Strtitle = comingintent.getStringExtra("title");
            StrpubDate = comingintent.getStringExtra("pubDate");
            Strdescription = comingintent.getStringExtra("description");
            Strlink = comingintent.getStringExtra("link");
            StrDCcretore = comingintent.getStringExtra("DCcretore");
        }
        initToolbar();
        TheDezine ThisApplication = (TheDezine) getApplicationContext();
        options = getImageOptions();
        imageLoader = ThisApplication.getImageLoader();
        ThisHtmlTextView = (HtmlTextView) findViewById(R.id.content);
        ThisImageView = (ImageView) findViewById(R.id.image);
        txtTitle = (TextView) findViewById(R.id.title);
        txtViewSource = (TextView) findViewById(R.id.txtViewSource);

        Typeface mFont;
        mFont = Typeface.createFromAsset(getAssets(), "fonts/MavenPro-Regular.ttf");
        txtTitle.setTypeface(mFont);
        ThisHtmlTextView.setTypeface(mFont);
        // for set desc..>>
        txtTitle.setText(Strtitle);
        // Keeps only the text before the first colon, minus its last two characters. For 'ABCD
        // 10:45' the first piece is 'ABCD 10' and the shown text is 'ABCD '. A value without a
        // colon is shown unchanged.
        if (StrpubDate.contains(":")) {
            String[] splitStrPubDate = StrpubDate.split(":");
            String strDateAll = splitStrPubDate[0];
            String strDateRemove_Last_ZAfteDigit = strDateAll.substring(0, strDateAll.length() - 2);
            ((TextView) findViewById(R.id.date)).setText(strDateRemove_Last_ZAfteDigit);
        } else {
            ((TextView) findViewById(R.id.date)).setText(StrpubDate);
        }
        ((TextView) findViewById(R.id.channel)).setText(StrDCcretore);
        // A null description shows a fixed message and a fallback image, and urlServer stays null.
        if (Strdescription != null) {
            // check : Set description and get Image from description
            String mShowMsg = Strdescription;
            // An empty description skips the image lookup, so no header image is loaded for it.
            if (!mShowMsg.equalsIgnoreCase("") && !mShowMsg.equalsIgnoreCase(null)) {
                // Jsoup parses the HTML, and the first img element's src becomes both the header
                // image and, through urlServer, the full-screen image; without an img a fallback
                // image is loaded instead.
                Document doc = Jsoup.parse(mShowMsg);
                Elements img = doc.select("img");
                Element src = img.first();
                if (src != null) {
                    urlServer = src.attr("src");
                    imageLoader.displayImage(urlServer, ThisImageView, options);
                } else {
                    imageLoader.displayImage("http://www.app-host.example/uploads/social_news/new4.png", ThisImageView,options);
                }
            }
            // remove <a>.</a> link data from description
            if (Strdescription.contains("</a>") && Strdescription.indexOf("<a") >= 0
                    && Strdescription.indexOf("<a") <= Strdescription.indexOf("</a>")) {
                String allString = Strdescription;
                // Cuts from the first <a up to, but not including, the first </a>, then replace
                // removes every copy of that text. For example, 'Hi <a href=x>more</a> end'
                // becomes 'Hi </a> end'.
                String removeStr = allString.substring(allString.indexOf("<a"), allString.indexOf("</a>"));
                String newStr = allString.replace(removeStr, "");
                ThisHtmlTextView.setHtml(newStr);
            } else {
                ThisHtmlTextView.setHtml(Strdescription);
            }
        } else {
            ThisHtmlTextView.setHtml("No Description.");
            imageLoader.displayImage("http://www.app-host.example/uploads/social_news/new4.png",ThisImageView, options);
        }


        // add some click listener here
        ThisImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAfterImageSelectedDialog(urlServer);
            }
        });
        // add some click listener here
        txtViewSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the link extra as given; Uri.parse does no checking, and startActivity
                // throws ActivityNotFoundException if no app can view it.
                String url = Strlink;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }


    /**
     * This method Show the Catch Full Screen Image
     */
    private void ShowAfterImageSelectedDialog(String catchImagePath) {
        // The light no-title theme makes the dialog take the whole window instead of a small
        // dialog frame.
        final Dialog fullimagedialog = new Dialog(ActivityNewsDetailsTOI.this, android.R.style.Theme_Light_NoTitleBar);
        fullimagedialog.setContentView(R.layout.common_dialog_catch_imagewiver);
        View v = getLayoutInflater().inflate(R.layout.common_dialog_catch_imagewiver, null);
        fullimagedialog.setContentView(v);
        // Views are looked up on the inflated v, the content the dialog shows last.
        ImageView FullImageView = (ImageView) v.findViewById(R.id.imgDisplay);
        ImageView BackImg_FullImageView = (ImageView) v.findViewById(R.id.imgPagerBack);
        // Uses the same options as the header, so a null or failing path shows the loader
        // drawable.
        imageLoader.displayImage(catchImagePath, FullImageView, options);
        BackImg_FullImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to catchslist
                fullimagedialog.dismiss();
            }
        });
        fullimagedialog.show();
    }

    /**
     * This Method draw the Tool bar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");

    }

    public DisplayImageOptions getImageOptions() {
        // Caches in memory and on disk, follows EXIF rotation, uses the loader drawable for
        // loading, empty URI and failure, and decodes as RGB_565.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.loader).showImageForEmptyUri(R.drawable.loader)
                .showImageOnFail(R.drawable.loader).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in initToolbar goes back; returning true marks the tap as
            // handled.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
