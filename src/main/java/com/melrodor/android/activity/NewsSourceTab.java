package com.melrodor.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;

/**
 * One news source's categories as tabs in a ViewPager, below a collapsing toolbar with a header
 * image, as NewsCrabNewsTab and DivyaBhaskarNewsTab show theirs. Every page is created once and
 * kept alive.
 */
abstract class NewsSourceTab extends Fragment {

    /** The collapsing toolbar's title. */
    abstract String title();

    abstract String headerImage();

    /** The tab titles; index i names the page of pages()[i]. */
    abstract String[] pageTitles();

    /** The category fragments, one a tab. */
    abstract Class<?>[] pages();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TheDezine application = (TheDezine) getActivity().getApplicationContext();
        View x = inflater.inflate(R.layout.tab_layout_news, null);
        final TabLayout tabLayout = (TabLayout) x.findViewById(R.id.sliding_tabs);
        final ViewPager viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(pageTitles().length);
        ImageView ivImage = (ImageView) x.findViewById(R.id.ivImage);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) x.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("       " + title());
        application.getImageLoader().displayImage(headerImage(), ivImage, new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return Fragment.instantiate(getContext(), pages()[position].getName());
            }

            @Override
            public int getCount() {
                return pageTitles().length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles()[position];
            }
        });
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return x;
    }
}
