package com.melrodor.android.adapter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.melrodor.android.R;

/**
 * The pages of a jobs screen, one tab each. Index i of the pages and of the titles describe the
 * same tab.
 */
public class JobTabsAdapter extends FragmentPagerAdapter {

    private final Fragment[] pages;
    private final String[] titles;

    private JobTabsAdapter(FragmentManager fm, Fragment[] pages, String[] titles) {
        super(fm);
        this.pages = pages;
        this.titles = titles;
    }

    /**
     * Shows the pages as tabs in the activity. Every page is kept alive, so a page that loads on
     * its visible hint is already on screen when the hint comes.
     */
    public static ViewPager show(AppCompatActivity activity, String title, Fragment[] pages, String[] titles) {
        activity.setContentView(R.layout.activity_job_tabs);
        activity.getSupportActionBar().setTitle(title);
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(pages.length);
        viewPager.setAdapter(new JobTabsAdapter(activity.getSupportFragmentManager(), pages, titles));
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).setupWithViewPager(viewPager);
        return viewPager;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
