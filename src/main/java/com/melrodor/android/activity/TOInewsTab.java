/*
 * Supplies the base tab screen with a title, a header image address and two parallel arrays: the
 * fragment class for each page and the tab title for each page.
 */
package com.melrodor.android.activity;

import com.melrodor.android.fragment.NewsFragment.TOIBaroda;
import com.melrodor.android.fragment.NewsFragment.TOIDelhi;
import com.melrodor.android.fragment.NewsFragment.TOIMostRecent;
import com.melrodor.android.fragment.NewsFragment.TOIMumbai;
import com.melrodor.android.fragment.NewsFragment.TOIRajkot;
import com.melrodor.android.fragment.NewsFragment.TOISurat;
import com.melrodor.android.fragment.NewsFragment.TOIahemdabad;
import com.melrodor.android.fragment.NewsFragment.TOIbusiness;
import com.melrodor.android.fragment.NewsFragment.TOIcricket;
import com.melrodor.android.fragment.NewsFragment.TOIeducation;
import com.melrodor.android.fragment.NewsFragment.TOIentertainment;
import com.melrodor.android.fragment.NewsFragment.TOIscientTech;
import com.melrodor.android.fragment.NewsFragment.TOIsunday;

/**
 * The Times of India categories; Ahmedabad first, as its fragment loads when its view is made.
 */
public class TOInewsTab extends NewsSourceTab {

    /**
     * PAGES and TITLES are matched by index and must keep the same length, thirteen each.
     * Reordering one array without the other puts the wrong title on a tab.
     */
    private static final Class<?>[] PAGES = {
            TOIahemdabad.class, TOIBaroda.class, TOISurat.class, TOIRajkot.class, TOIMumbai.class,
            TOIDelhi.class, TOIMostRecent.class, TOIbusiness.class, TOIcricket.class, TOIeducation.class,
            TOIentertainment.class, TOIscientTech.class, TOIsunday.class};

    private static final String[] TITLES = {"Ahmedabad", "Baroda", "Surat", "Rajkot", "Mumbai", "Delhi", "Most Recent",
            "Business", "Cricket", "Education", "Entertainment", "Science & Tech", "Sunday"};

    /**
     * Public and without arguments, so the system can create the screen by reflection.
     */
    public TOInewsTab() {
    }

    @Override
    String title() {
        return "Times of India";
    }

    @Override
    String headerImage() {
        return "http://www.app-host.example/uploads/social_news/new4.png";
    }

    @Override
    String[] pageTitles() {
        // Returns the shared static array itself rather than a copy, so a caller that writes into
        // it changes it for every instance.
        return TITLES;
    }

    @Override
    Class<?>[] pages() {
        return PAGES;
    }
}
