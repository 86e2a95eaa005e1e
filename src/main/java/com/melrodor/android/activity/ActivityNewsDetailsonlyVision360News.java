/*
 * Shows one news item that has an image address, a separate display date, a source link and a
 * share action. navigate packs title, image address, description, link, channel, serial number and
 * display date into Intent extras and starts the screen with a shared-element transition. onCreate
 * reads them back, fills the title, HTML body, date and channel views, loads the image from the
 * address, and lets the source label open the link in a browser. The options menu adds a share
 * item, besides the up arrow, that sends the title and link through a chooser.
 */
package com.melrodor.android.activity;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.util.Utils;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ActivityNewsDetailsonlyVision360News extends AppCompatActivity {

	private static final String EXTRA_OBJC = "com.app.sample.news.EXTRA_OBJC";
	/**
	 * STrThisDateNew starts as an empty string but is overwritten in onCreate by getStringExtra,
	 * which yields null when the extra is missing.
	 */
	private String Strtitle, StrpubDate, Strdescription, Strlink, StrDCcretore, STrThisDateNew = "";
	String urlServer;

	/**
	 * Opens the news details screen with a shared element transition on the given view.
	 */
	public static void navigate(AppCompatActivity activity, View transitionImage, String Ptitle, String Ppdate,
			String Pdescription, String Plink, String PreferenceName, String Pno,
			String PThisDate) {
		Intent intent = new Intent(activity, ActivityNewsDetailsonlyVision360News.class);
		intent.putExtra("title", Ptitle);
		intent.putExtra("pubDate", Ppdate);
		intent.putExtra("description", Pdescription);
		intent.putExtra("link", Plink);
		intent.putExtra("DCcretore", PreferenceName);
		intent.putExtra("Srno", Pno);
		// Stored under the key STrThisDate; onCreate reads it back with the same key to fill the
		// date view.
		intent.putExtra("STrThisDate", PThisDate);
		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage,
				EXTRA_OBJC);
		ActivityCompat.startActivity(activity, intent, options.toBundle());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details_only_khodaldham);
		ViewCompat.setTransitionName(findViewById(android.R.id.content), EXTRA_OBJC);

		// <<<Receive Data from extra >>
		Intent comingintent = getIntent();
		if (comingintent != null) {
			Strtitle = comingintent.getStringExtra("title");
			StrpubDate = comingintent.getStringExtra("pubDate");
			Strdescription = comingintent.getStringExtra("description");
			Strlink = comingintent.getStringExtra("link");
			StrDCcretore = comingintent.getStringExtra("DCcretore");
			String ThisSrno = comingintent.getStringExtra("Srno");
			STrThisDateNew = comingintent.getStringExtra("STrThisDate");
		}

		initToolbar();

		TheDezine ThisApplication = (TheDezine) getApplicationContext();
		DisplayImageOptions ThisDisplayImageOptions = getImageOptions();
		ImageLoader ThisimageLoader = ThisApplication.getImageLoader();

		HtmlTextView ThisHtmlTextView = (HtmlTextView) findViewById(R.id.content);
		ImageView ThisImageView = (ImageView) findViewById(R.id.image);
		TextView txtTitle = (TextView) findViewById(R.id.title);
		TextView txtViewSource = (TextView) findViewById(R.id.txtViewSource);

		Typeface mFont;
		mFont = Typeface.createFromAsset(getAssets(), "fonts/MavenPro-Regular.ttf");
		txtTitle.setTypeface(mFont);
		ThisHtmlTextView.setTypeface(mFont);
		// for set desc..>>
		txtTitle.setText(Strtitle);

		// The description is rendered as HTML as received, with no link stripping and no image
		// lookup.
		ThisHtmlTextView.setHtml(Strdescription);
		((TextView) findViewById(R.id.date)).setText(STrThisDateNew);
		((TextView) findViewById(R.id.channel)).setText(StrDCcretore);
		// the "pubDate" extra carries the image URL for this screen
		ThisimageLoader.displayImage(StrpubDate, ThisImageView, ThisDisplayImageOptions);

		ThisImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// add some click listener here
		txtViewSource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String url = Strlink;
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					// resolveActivity first checks that some app can handle the link, so a device
					// without a viewer gets a toast instead of a crash; the catch covers a
					// startActivity that still finds none.
					if (i.resolveActivity(getPackageManager()) != null) {
						startActivity(i);
					} else {
						Utils.showToastShort("No Default Browser Detect !", ActivityNewsDetailsonlyVision360News.this);
					}
				} catch (ActivityNotFoundException ex) {
					Utils.showToastShort("Something Wrong !", ActivityNewsDetailsonlyVision360News.this);

				}
			}
		});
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

	private DisplayImageOptions getImageOptions() {
		// An empty or null image address from the pubDate extra shows the loader drawable, as do
		// loading and failed loads; images are cached in memory and on disk and decoded as
		// RGB_565.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.loader)
				.showImageForEmptyUri(R.drawable.loader)
				.showImageOnFail(R.drawable.loader)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;

			case R.id.action_update_share:
				// Shares plain text, with the title as subject and the source link as body,
				// through a chooser with a fixed title.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				String shareBody = Strlink;
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, Strtitle);
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(shareIntent, "Vision 360"));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu that holds the share item handled in onOptionsItemSelected; returning
		// true makes the menu show.
		getMenuInflater().inflate(R.menu.menu_update_share, menu);
		return true;
	}
}
