/*
 * Shows one news item passed in as intent extras: title, date, author line and an HTML
 * description, plus the first image found in that description. navigate packs the five strings and
 * starts this screen with a shared-element transition. onCreate reads them back under the same
 * keys, so both methods must keep the keys in step. A description containing closing p tags is
 * rebuilt with Jsoup into plain escaped paragraphs. The raw description is then parsed again for
 * its first img, whose URL is kept for the full-screen dialog, and View Source opens the item link
 * in an outside app.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import org.jsoup.select.Elements;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ActivityNewsDetails extends AppCompatActivity {

    /**
     * Transition name given to the shared element in navigate and to the content root in onCreate,
     * so the two sides of the animation match.
     */
    public static final String EXTRA_OBJC = "com.app.sample.news.EXTRA_OBJC";

    String Strtitle;
    String StrpubDate;
    String Strdescription;
    String Strlink;
    String StrDCcretore;
   HtmlTextView ThisHtmlTextView;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    ImageView ThisImageView;
    TextView txtTitle,txtViewSource;
    /**
     * src of the first img in the description. It stays null when there is none, and the image
     * click passes it on as it is.
     */
    String urlServer;

    public static void navigate(AppCompatActivity activity, View transitionImage, String title,String pubDate,String description,String Link,String dccreator) {
        Intent intent = new Intent(activity, ActivityNewsDetails.class);
        intent.putExtra("title",title);
        intent.putExtra("pubDate",pubDate);
       intent.putExtra("description",description);
        intent.putExtra("link",Link);
        intent.putExtra("DCcretore",dccreator);



        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage, EXTRA_OBJC);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @SuppressLint("CutPasteId")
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

        TheDezine objdesign = (TheDezine) getApplicationContext();
        options = getImageOptions();
        imageLoader = objdesign.getImageLoader();


       ThisHtmlTextView= (HtmlTextView) findViewById(R.id.content);

        ThisImageView= (ImageView) findViewById(R.id.image);
        txtTitle= (TextView) findViewById(R.id.title);

        txtViewSource= (TextView) findViewById(R.id.txtViewSource);



        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/MavenPro-Regular.ttf");
        txtTitle.setTypeface(font);
        ThisHtmlTextView.setTypeface(font);

        ((TextView) findViewById(R.id.title)).setText(Strtitle);


        // Each p element is rebuilt from its text alone, so inner tags such as links and images
        // are dropped and the text is HTML-escaped. For example, "<p>a <b>b</b> &amp; c</p>"
        // becomes "<p>a b &amp; c</p>". Text outside any p element is not kept.
        if(Strdescription.contains("</p>"))
        {

            Document doc = Jsoup.parse(Strdescription);
            Elements links = doc.getElementsByTag("p");

            StringBuilder sb = new StringBuilder();
            for (Element link : links) {

                sb.append("<p>");
                sb.append(TextUtils.htmlEncode(link.text()));
                sb.append("</p>");
            }

            String data= sb.toString();
            // drop paragraphs holding only a non-breaking space
            data= data.replaceAll("<p>\u00a0</p>","");
            ThisHtmlTextView.setHtml(data.trim());
        }

        else
        {
            // Without a closing p tag, the description is rendered as given, markup included.
            ThisHtmlTextView.setHtml(Strdescription);
        }



        // keep the date, cut off the time part

        String datearray = StrpubDate;
        // Precondition: at least two characters come before the first colon, or substring throws.
        // For "Mon 14:30", the part before the colon is "Mon 14", and dropping two characters
        // leaves "Mon ", so the hour goes too.
        if(datearray.contains(":")) {
            String dateStringtemp = datearray.split(":")[0];
            String dateStringtemp1 = dateStringtemp.substring(0 , dateStringtemp.length() - 2);

            ((TextView) findViewById(R.id.date)).setText(dateStringtemp1);
        }
        else
        {
            ((TextView) findViewById(R.id.date)).setText(StrpubDate);
        }

        ((TextView) findViewById(R.id.channel)).setText(StrDCcretore);


        // The original description is parsed here, not the cleaned paragraphs, so its image is
        // still found even though the shown text dropped it.
        String dataimage = Strdescription;

        if (! (dataimage.equalsIgnoreCase("")) && ! (dataimage.equalsIgnoreCase(null)) ) {

            Document doc = Jsoup.parse(dataimage);

            Element media = doc.select("img").first();

            if (media != null) {

                urlServer = media.attr("src");

                // A failing image load shows the loader drawable set in getImageOptions.
                imageLoader.displayImage(urlServer, ThisImageView, options);

            }
        }

        // The listener is set even when no image was found; the dialog then gets a null URL and
        // shows the empty-URI drawable.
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
                    // resolveActivity checks that some app can open the link before starting it,
                    // so a device with none gets a toast instead. The catch still handles
                    // ActivityNotFoundException if startActivity throws it.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {

                        Utils.showToastShort("No Default Browser Detect !",ActivityNewsDetails.this);
                    }

                }
                catch (ActivityNotFoundException e)
                {

                    Utils.showToastShort("Something Wrong !",ActivityNewsDetails.this);
                }

            }
        });


    }

    /**
     * Full-screen viewer for one URL. The inflated layout is set as the dialog content, so the
     * views found on it are the ones shown, and the back arrow only dismisses the dialog.
     */
    private void ShowAfterImageSelectedDialog(String MyImageselected) {

        final Dialog full_image_dialog;
        full_image_dialog = new Dialog(ActivityNewsDetails.this, android.R.style.Theme_Light_NoTitleBar);
        full_image_dialog.setContentView(R.layout.common_dialog_catch_imagewiver);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.common_dialog_catch_imagewiver, null);
        full_image_dialog.setContentView(layout);

        ImageView displayImage = (ImageView) layout.findViewById(R.id.imgDisplay);
        ImageView imgPagerBack = (ImageView) layout.findViewById(R.id.imgPagerBack);


        imageLoader.displayImage(MyImageselected, displayImage, options);

        imgPagerBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                full_image_dialog.dismiss();

            }
        });

        full_image_dialog.show();

    }

    /**
     * Makes the layout's Toolbar the action bar with an empty title; the up arrow it enables is
     * handled in onOptionsItemSelected.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");
    }

    /**
     * Same caching, EXIF and RGB_565 setup as elsewhere, with the loader drawable for loading, an
     * empty URL and failure.
     */
    public DisplayImageOptions getImageOptions() {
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
        // Up acts like Back and returns true to mark the event handled; other items fall through
        // to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }




}
