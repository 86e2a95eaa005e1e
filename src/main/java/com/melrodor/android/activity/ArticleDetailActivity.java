package com.melrodor.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.model.ArticleList;

/**
 * One article in full: author, date, category, title and text, with its document and link (each
 * shown only when the article has one) opened in another app. Back leads to MainActivity when the
 * screen was opened from a notification.
 */
public class ArticleDetailActivity extends ItemDetailActivity {

    public static final String EXTRA_OBJC = "com.app.sample.ArticleDetailActivity.THIS";
    private ArticleList mArticle;

    public static void navigate(AppCompatActivity activity, View transitionImage, ArticleList obj, String arrived) {
        open(activity, ArticleDetailActivity.class, transitionImage, EXTRA_OBJC, obj, arrived);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ViewCompat.setTransitionName(findViewById(R.id.llSub), EXTRA_OBJC);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Articles");
        mArticle = (ArticleList) item(EXTRA_OBJC);

        ((TextView) findViewById(R.id.txtPostedBy)).setText(mArticle.getPosted_by());
        ((TextView) findViewById(R.id.txtDate)).setText(mArticle.getDate());
        ((TextView) findViewById(R.id.txtCategory)).setText(mArticle.getCategory_name());
        ((TextView) findViewById(R.id.txtTitle)).setText(mArticle.getTitle());
        ((TextView) findViewById(R.id.txtContent)).setText(mArticle.getDescription());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image).showImageForEmptyUri(R.drawable.defaut_user_image)
                .showImageOnFail(R.drawable.defaut_user_image).bitmapConfig(Bitmap.Config.RGB_565).build();
        ((TheDezine) getApplicationContext()).getImageLoader()
                .displayImage(mArticle.getPosted_by_image(), (ImageView) findViewById(R.id.image), options);

        opens(R.id.txtDocument, mArticle.getDocument().replaceAll(" ", "%20"));
        opens(R.id.txtLink, mArticle.getLink());
    }

    /** Shows the view only for a non-empty URL; a tap opens the URL in another app. */
    private void opens(int viewId, final String url) {
        View view = findViewById(viewId);
        view.setVisibility(url.isEmpty() ? View.GONE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
