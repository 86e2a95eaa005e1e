/*
 * Builds a news screen as a fragment: a collapsing toolbar with a header image loaded through the
 * application's shared ImageLoader, above a TabLayout bound to a ViewPager. The nested MyAdapter
 * maps each of fifteen positions to a category fragment in getItem and to a tab label in
 * getPageTitle. Its getCount reads the static int_items, so the count and the two switches must
 * agree on the number of pages. The pager uses the child fragment manager, so the pages live
 * inside this fragment and not in the activity.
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
import com.melrodor.android.fragment.NewsFragment.NCAstrology;
import com.melrodor.android.fragment.NewsFragment.NCAuto;
import com.melrodor.android.fragment.NewsFragment.NCBizzare;
import com.melrodor.android.fragment.NewsFragment.NCBusiness;
import com.melrodor.android.fragment.NewsFragment.NCCareer;
import com.melrodor.android.fragment.NewsFragment.NCEntertainment;
import com.melrodor.android.fragment.NewsFragment.NCFood;
import com.melrodor.android.fragment.NewsFragment.NCHealth;
import com.melrodor.android.fragment.NewsFragment.NCHindi;
import com.melrodor.android.fragment.NewsFragment.NCIndia;
import com.melrodor.android.fragment.NewsFragment.NCInternational;
import com.melrodor.android.fragment.NewsFragment.NCLifestyle;
import com.melrodor.android.fragment.NewsFragment.NCNetwork;
import com.melrodor.android.fragment.NewsFragment.NCSports;
import com.melrodor.android.fragment.NewsFragment.NCTechnology;

public class NewsCrabNewsTab extends Fragment {

    //Tabs
    public ViewPager viewPager;
    /**
     * Page count returned by getCount. Positions 0 up to int_items - 1 are requested, and only 0
     * to 14 have a case in getItem and getPageTitle, so any larger value makes both return null
     * for the extra positions.
     */
    public static int int_items = 15;
    public TabLayout tabLayout;
    TheDezine application;
    ImageView ivImage;
    CollapsingToolbarLayout collapsingToolbar;
    /*
     * default Constructor 	 *
     */
    public NewsCrabNewsTab() {

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The application context is cast to TheDezine to reach its shared ImageLoader; the cast
        // throws ClassCastException if the app's Application object is of another type.
        application = (TheDezine) getActivity().getApplicationContext();
        DisplayImageOptions options = getImageOptions();
        ImageLoader imageLoader = application.getImageLoader();


        // Inflated with a null parent, so the layout params of the XML root are not applied here;
        // the fragment manager attaches the returned view itself.
        View x =  inflater.inflate(R.layout.tab_layout_news,null);
        tabLayout = (TabLayout) x.findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        // A limit of 15 keeps up to fifteen pages on each side of the current one alive, which
        // with fifteen pages in total means every visited page stays created instead of being
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(15);
        ivImage = (ImageView) x.findViewById(R.id.ivImage);
        collapsingToolbar = (CollapsingToolbarLayout) x.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("       News Crab");
        // The image is shown with the options from getImageOptions, so the gray placeholder is
        // displayed while it loads and if the load fails.
        imageLoader.displayImage("http://www.news-images.example/uploads/social_news/new2.png", ivImage, options);
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // Linking the tabs to the pager is posted to the UI thread's queue, so it runs after
        // onCreateView has returned. setupWithViewPager then reads the adapter set just above and
        // builds one tab per page, labelled by getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return x;
    }

    /*
	* Create instance of displayImageOptions
 	**/
    public DisplayImageOptions getImageOptions()
    {
        // Options are built fresh on each call. Results are cached in memory and on disk, and EXIF
        // orientation is honored. RGB_565 stores two bytes per pixel instead of the four of
        // ARGB_8888, halving bitmap memory but dropping alpha.
        DisplayImageOptions options =  new DisplayImageOptions.Builder()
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

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for a
     * position yet, and keeps the pages it creates in that manager, so each category fragment is
     * normally built once.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Maps a position to a page, creating a new fragment on each call; for example,
            // swiping to position 3 creates NCSports. Positions outside 0 to 14 fall through to
            // null.
            switch (position) {
                case 0:
                    return new NCIndia();
                case 1:
                    return new NCInternational();
                case 2:
                    return new NCEntertainment();
                case 3:
                    return new NCSports();
                case 4:
                    return new NCBusiness();
                case 5:
                    return new NCAuto();
                case 6:
                    return new NCTechnology();
                case 7:
                    return new NCLifestyle();
                case 8:
                    return new NCAstrology();
                case 9:
                    return new NCFood();
                case 10:
                    return new NCNetwork();
                case 11:
                    return new NCCareer();
                case 12:
                    return new NCBizzare();
                case 13:
                    return new NCHealth();
                case 14:
                    return new NCHindi();
            }
            return null;
        }

        @Override
        public int getCount() {
            return int_items;
        }

        /**
         * This method returns the title of the tab according to the position.
         */

        @Override
        public CharSequence getPageTitle(int position) {

            // Labels by position, read by the TabLayout when setupWithViewPager builds the tabs;
            // positions outside 0 to 14 give null.
            switch (position){
                case 0 :
                    return "India";
                case 1 :
                    return "International";
                case 2 :
                    return "Entertainment";
                case 3 :
                    return "Sports";
                case 4 :
                    return "Business";
                case 5 :
                    return "Auto";
                case 6 :
                    return "Technology";
                case 7 :
                    return "Lifestyle";
                case 8 :
                    return "Astrology";
                case 9 :
                    return "Food";
                case 10 :
                    return "Travel";
                case 11 :
                    return "Career";
                case 12 :
                    return "Bizzare ";
                case 13 :
                    return "Health ";
                case 14 :
                    return "Hindi ";
            }
            return null;
        }
    }


}
