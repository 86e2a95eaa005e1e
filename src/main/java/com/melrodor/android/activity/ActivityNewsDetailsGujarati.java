/*
 * Shows one news item from intent extras in the same layout as the other news details screen, but
 * trims the description differently and leaves the date unchanged. navigate and onCreate must
 * agree on the extra keys. The shared-element name set on the content root lets the caller's image
 * animate into this screen. The shown text is the segment after the first "<br/>". The first img
 * in the full description supplies the header image and the URL for the full-screen dialog. View
 * Source hands the item link to an outside app.
 */
package com.melrodor.android.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.util.Utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ActivityNewsDetailsGujarati extends AppCompatActivity {
    /**
     * Used both when starting the transition in navigate and when naming the content root in
     * onCreate, so the two sides match.
     */
    private static final String EXTRA_OBJC = "com.app.sample.news.EXTRA_OBJC";

    private String Strtitle;
    private String StrpubDate;
    private String Strdescription;
    private String Strlink;
    private String StrDCcretore;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * src of the first img in the description, or null when there is none; read later by the image
     * click listener.
     */
    private String urlServer;


    public static void navigate(AppCompatActivity activity, View transitionImage, String title,String pubDate,String description,String Link,String dccreator) {
        Intent intent = new Intent(activity, ActivityNewsDetailsGujarati.class);
        intent.putExtra("title",title);
        intent.putExtra("pubDate",pubDate);
        intent.putExtra("description",description);
        intent.putExtra("link",Link);
        intent.putExtra("DCcretore",dccreator);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage, EXTRA_OBJC);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        ViewCompat.setTransitionName(findViewById(android.R.id.content), EXTRA_OBJC);

        Intent intent = getIntent();
        if (intent != null) {
            Strtitle = intent.getStringExtra("title");
            StrpubDate = intent.getStringExtra("pubDate");
            Strdescription = intent.getStringExtra("description");
            Strlink = intent.getStringExtra("link");
            StrDCcretore = intent.getStringExtra("DCcretore");

        }


        initToolbar();
        TheDezine application = (TheDezine) getApplicationContext();
        options = getImageOptions();
        imageLoader = application.getImageLoader();

        HtmlTextView btn_text =  findViewById(R.id.content);
        ImageView ThisImageView = findViewById(R.id.image);
        TextView txtTitle = findViewById(R.id.title);
        TextView txtViewSource = (TextView) findViewById(R.id.txtViewSource);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/MavenPro-Regular.ttf");
        txtTitle.setTypeface(font);
        btn_text.setTypeface(font);

        ((TextView) findViewById(R.id.title)).setText(Strtitle);


        // Only the exact text "<br/>" matches here; "<br>" and "<br />" do not. For
        // "A<br/>B<br/>C" only "B" is shown. For "A<br/>", split drops the trailing empty string
        // and leaves one part, so the whole description is shown. "<br/>B" gives the parts "" and
        // "B" and shows "B".
        if(Strdescription.contains("<br/>"))
        {
            // show the text after the first line break
            String[] parts = Strdescription.split("<br/>");
            btn_text.setHtml(parts.length > 1 ? parts[1] : Strdescription);
        }
        else
        {
            btn_text.setHtml(Strdescription);
        }
        ((TextView) findViewById(R.id.date)).setText(StrpubDate);
        ((TextView) findViewById(R.id.channel)).setText(StrDCcretore);

        // Parsed from the full description, so an image before the first break is still found even
        // though its text is not shown.
        String dataimage = Strdescription;

        if (! (dataimage.equalsIgnoreCase("")) && ! (dataimage.equalsIgnoreCase(null)) ) {

            Document doc = Jsoup.parse(dataimage);

            Element media = doc.select("img").first();

            if (media != null) {

                urlServer = media.attr("src");

                imageLoader.displayImage(urlServer, ThisImageView, options);

            }
        }

        // The listener is set even without an image; the dialog then gets a null URL and shows the
        // empty-URI drawable.
        ThisImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAfterImageSelectedDialog(urlServer);
            }
        });

        txtViewSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String LinkURl="";

                LinkURl=Strlink;

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(LinkURl));
                    // The link is started only if some app can handle it; otherwise a short toast
                    // is shown. The catch covers startActivity throwing ActivityNotFoundException.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {

                        Utils.showToastShort("No Default Browser Detect !",ActivityNewsDetailsGujarati.this);
                    }

                }
                catch (ActivityNotFoundException e)
                {

                    Utils.showToastShort("Something Wrong !",ActivityNewsDetailsGujarati.this);
                }


            }
        });

    }

    /**
     * The inflated layout is the content actually shown, so the image and back views are looked up
     * on it. The back arrow only dismisses the dialog.
     */
    private void ShowAfterImageSelectedDialog(String MyImageselected) {

        final Dialog fullimagedialog;
        fullimagedialog = new Dialog(ActivityNewsDetailsGujarati.this, android.R.style.Theme_Light_NoTitleBar);
        fullimagedialog.setContentView(R.layout.common_dialog_catch_imagewiver);

        LayoutInflater inflaterfull = getLayoutInflater();
        View layout = inflaterfull.inflate(R.layout.common_dialog_catch_imagewiver, null);
        fullimagedialog.setContentView(layout);

        ImageView displayImage = (ImageView) layout.findViewById(R.id.imgDisplay);
        ImageView imgPagerBack = (ImageView) layout.findViewById(R.id.imgPagerBack);


        imageLoader.displayImage(MyImageselected, displayImage, options);

        imgPagerBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fullimagedialog.dismiss();

            }
        });

        fullimagedialog.show();

    }

    /**
     * Makes the Toolbar the action bar with no title and an up arrow, which onOptionsItemSelected
     * handles.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
    }

    /**
     * Cached in memory and on disk, rotated by EXIF data and decoded as RGB_565, with the loader
     * drawable for loading, an empty URL and failure.
     */
    private DisplayImageOptions getImageOptions() {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.loader)
                .showImageForEmptyUri(R.drawable.loader)
                .showImageOnFail(R.drawable.loader)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up behaves like Back and returns true; other items get the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
