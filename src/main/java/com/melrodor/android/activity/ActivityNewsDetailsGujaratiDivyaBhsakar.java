/*
 * Shows one news item whose title, date, channel name, short summary and full HTML body all arrive
 * as Intent extras. The static navigate method packs those strings under fixed keys and starts the
 * screen with a shared-element transition. onCreate reads the same keys back, sets up the toolbar,
 * applies one bundled font to the three text views and fills them, then loads a fixed header image
 * through the application's ImageLoader. The key strings in navigate and onCreate must stay in
 * step, and so must the transition name that both sides use.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ActivityNewsDetailsGujaratiDivyaBhsakar extends AppCompatActivity {

    /**
     * Transition name used both by navigate for the launching view and by onCreate for this
     * screen's content root; the animation pairs the two only while the names match.
     */
    public static final String EXTRA_OBJC = "com.app.sample.news.EXTRA_OBJC";
	HtmlTextView ThisHtmlTextView, contentFull;
	ImageView ThisImageView;
	TextView txtTitle;
	/**
	 * Filled from the Intent extras in onCreate; each stays null when its extra is absent.
	 */
	String Strtitle, StrpubDate, Strdescription, StrShortDec,StrDCcretore;

	/**
	 * Opens the news details screen with a shared element transition on the given view.
	 */
	public static void navigate(AppCompatActivity activity, View transitionImage, String Ptitle, String Ppdate,
                                String shortDec, String Pdescription, String PreferenceName) {
		Intent intent = new Intent(activity, ActivityNewsDetailsGujaratiDivyaBhsakar.class);
		intent.putExtra("title", Ptitle);
		intent.putExtra("pubDate", Ppdate);
		intent.putExtra("shortDesc", shortDec);
		intent.putExtra("description", Pdescription);
		intent.putExtra("DCcretore", PreferenceName);
		// Pairs transitionImage with the name EXTRA_OBJC, so the new screen's content, tagged with
		// the same name in onCreate, animates out of that view.
		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage,
				EXTRA_OBJC);
		ActivityCompat.startActivity(activity, intent, options.toBundle());
	}

	@SuppressLint("CutPasteId")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details_divya_bhaskar);
		ViewCompat.setTransitionName(findViewById(android.R.id.content), EXTRA_OBJC);

		Intent comingintent = getIntent();
		if (comingintent != null) {
			Strtitle = comingintent.getStringExtra("title");
			StrpubDate = comingintent.getStringExtra("pubDate");
			Strdescription = comingintent.getStringExtra("description");
			StrShortDec = comingintent.getStringExtra("shortDesc");
			StrDCcretore = comingintent.getStringExtra("DCcretore");
		}

		initToolbar();

		// The cast assumes the application object is a TheDezine, which is where the ImageLoader
		// comes from.
		TheDezine ThisApplication = (TheDezine) getApplicationContext();
		DisplayImageOptions ThisDisplayImageOptions = getImageOptions();
		ImageLoader ThisimageLoader = ThisApplication.getImageLoader();

		ThisHtmlTextView = (HtmlTextView) findViewById(R.id.content);
		contentFull =  (HtmlTextView)findViewById(R.id.contentFull);
		ThisImageView = (ImageView) findViewById(R.id.image);
		txtTitle = (TextView) findViewById(R.id.title);

		Typeface mFont;
		mFont = Typeface.createFromAsset(getAssets(), "fonts/MavenPro-Regular.ttf");
		txtTitle.setTypeface(mFont);
		ThisHtmlTextView.setTypeface(mFont);
		contentFull.setTypeface(mFont);

		// for set desc..>>
		txtTitle.setText(Strtitle);
		// The short summary and the full body go to two separate HTML views, so both keep their
		// markup rather than showing as plain text.
		ThisHtmlTextView.setHtml(StrShortDec);
        contentFull.setHtml(Strdescription);
		((TextView) findViewById(R.id.date)).setText(StrpubDate);
		((TextView) findViewById(R.id.channel)).setText(StrDCcretore);
		// The header image is a fixed address, not taken from the extras; the loader drawable
		// shows while it loads or if it fails.
		ThisimageLoader.displayImage("http://www.app-host.example/uploads/social_news/new3.png",ThisImageView, ThisDisplayImageOptions);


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
		// Caches decoded images in memory and on disk, rotates them by EXIF data, and uses the
		// loader drawable for loading, empty URI and failure alike. It decodes as RGB_565, which
		// takes two bytes a pixel instead of four and has no alpha.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.loader).showImageForEmptyUri(R.drawable.loader)
				.showImageOnFail(R.drawable.loader).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home id is the up arrow enabled in initToolbar; returning true marks the tap as
            // handled after going back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
