/*
 * Reads a list of image addresses and a start index from the launching intent and shows them in a
 * ViewPager whose adapter builds one ImageView for each page on demand. The application's shared
 * image loader fills each view and shows the loader drawable while loading, on failure and for an
 * empty address. Pages are added to and removed from the container as the pager asks, so only the
 * pages it keeps alive exist at once. The up arrow acts as back.
 */
package com.melrodor.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;

import java.util.ArrayList;

/**
 * Shows the images of the "lists" extra full screen, one a page, starting at "imgPOS"; the user
 * swipes between them.
 */
public class PagerActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the "lists" extra and read by the adapter for its count and for
     * each page's address. The launching intent must carry this extra, since getCount calls size()
     * on it with no null check.
     */
    ArrayList<String> lists;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        lists = getIntent().getStringArrayListExtra("lists");
        final TheDezine application = (TheDezine) getApplicationContext();
        // One options object serves every page. RGB_565 stores two bytes a pixel instead of four,
        // and the memory and disk caches let a page rebuilt after swiping back be served without a
        // new download.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.loader)
                .showImageForEmptyUri(R.drawable.loader)
                .showImageOnFail(R.drawable.loader)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return lists.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough to match a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                application.getImageLoader().displayImage(lists.get(position), image, options);
                // The view must be in the container before it is returned, because the pager only
                // keeps the returned object as a key and does not add the view itself.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view here keeps the container from gathering every page ever
                // visited as the user swipes on.
                container.removeView((View) object);
            }
        });
        // ViewPager clamps an index outside 0 to size-1. With no "imgPOS" extra the first image
        // shows.
        pager.setCurrentItem(getIntent().getIntExtra("imgPOS", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
