/*
 * Shows a news screen: a collapsing toolbar with a header image above thirteen swipeable tabs, one
 * for each news section. onCreateView gets the shared image loader from the application object and
 * starts loading the header image. It then gives the ViewPager a MyAdapter built on the child
 * fragment manager and links the tab strip to the pager once the view has been posted. MyAdapter
 * maps pager positions 0 to 12 to a section fragment and a tab title, and takes its page count
 * from the static int_items.
 */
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.fragment.NewsFragment.DBAjab;
import com.melrodor.android.fragment.NewsFragment.DBBazaar;
import com.melrodor.android.fragment.NewsFragment.DBDaxinG;
import com.melrodor.android.fragment.NewsFragment.DBEntertainment;
import com.melrodor.android.fragment.NewsFragment.DBGujarat;
import com.melrodor.android.fragment.NewsFragment.DBInternational;
import com.melrodor.android.fragment.NewsFragment.DBKuttch;
import com.melrodor.android.fragment.NewsFragment.DBMagazine;
import com.melrodor.android.fragment.NewsFragment.DBNRI;
import com.melrodor.android.fragment.NewsFragment.DBNational;
import com.melrodor.android.fragment.NewsFragment.DBReligion;
import com.melrodor.android.fragment.NewsFragment.DBSaurastra;
import com.melrodor.android.fragment.NewsFragment.DBSports;

public class DivyaBhaskarNewsTab extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Page count read by getCount; it must match the cases in getItem and getPageTitle, because
     * any position past them gets a null fragment and a null title.
     */
    public static int int_items = 13;
    ImageView ivImage;
    CollapsingToolbarLayout collapsingToolbar;
    TheDezine application;


    /**
     * Inflate the layout for this fragment
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The application context is cast to TheDezine, so the app has to run with that
        // Application subclass or this line throws ClassCastException.
        application = (TheDezine) getActivity().getApplicationContext();
        DisplayImageOptions options = getImageOptions();
        ImageLoader imageLoader = application.getImageLoader();

        View x = inflater.inflate(R.layout.tab_layout_news, null);
        tabLayout = (TabLayout) x.findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        // With 13 pages, a limit of 13 covers every other page from any position, so each section
        // fragment is created and kept alive rather than destroyed on swipe.
        viewPager.setOffscreenPageLimit(13);

        ivImage = (ImageView) x.findViewById(R.id.ivImage);
        collapsingToolbar = (CollapsingToolbarLayout) x.findViewById(R.id.collapsing_toolbar);
        // The leading spaces pad the title horizontally inside the toolbar.
        collapsingToolbar.setTitle("       Divya Bhaskar");

        String photo20 = "http://www.newsimages.example/uploads/social_news/" + "new1" + ".png";

        // Loads asynchronously, showing the gray placeholder from getImageOptions while the image
        // loads or if it fails.
        imageLoader.displayImage(photo20, ivImage, options);

        /**
         *  Set an Apater for the View Pager
         */
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // Posting defers tab creation until this view is attached; setupWithViewPager then makes
        // one tab per page, labelled by getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });


        return x;

    }

    public DisplayImageOptions getImageOptions() {

        // Images are cached in memory and on disk and rotated by their EXIF data. RGB_565 uses 2
        // bytes per pixel instead of 4, so a 400x300 header takes about 240 KB rather than 480 KB.
        // The same gray drawable covers the loading, empty-URI and failure cases.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        return options;
    }

    /**
     * Adapter binding each tab to its fragment
     */

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new DBGujarat();
                case 1:
                    return new DBSaurastra();
                case 2:
                    return new DBKuttch();
                case 3:
                    return new DBInternational();
                case 4:
                    return new DBNational();
                case 5:
                    return new DBSports();
                case 6:
                    return new DBNRI();
                case 7:
                    return new DBBazaar();
                case 8:
                    return new DBReligion();
                case 9:
                    return new DBEntertainment();
                case 10:
                    return new DBAjab();
                case 11:
                    return new DBMagazine();
                case 12:
                    return new DBDaxinG();

            }
            // Reached only for positions outside 0 to 12.
            return null;
        }

        @Override
        public int getCount() {

            // Shares the static count, so changing int_items changes the number of pages and tabs
            // at once.
            return DivyaBhaskarNewsTab.int_items;

        }


        /**
         * This method returns the title of the tab according to the int position.
         */

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles follow the same order as getItem; for example, position 2 labels the tab
            // holding DBKuttch as "Kutchh".
            switch (position) {
                case 0:
                    return "Gujarat";
                case 1:
                    return "Saurashtra";
                case 2:
                    return "Kutchh";
                case 3:
                    return "International stories";
                case 4:
                    return "National stories";
                case 5:
                    return "Sports stories";
                case 6:
                    return "NRI News";
                case 7:
                    return "Bazaar stories";
                case 8:
                    return "Religion stories";
                case 9:
                    return "Entertainment stories";
                case 10:
                    return "Ajab Gajab";
                case 11:
                    return "Magazine";
                case 12:
                    return "Daxin Gujarat";

            }
            // Out-of-range positions get a null title, which leaves that tab without text.
            return null;
        }
    }


}
