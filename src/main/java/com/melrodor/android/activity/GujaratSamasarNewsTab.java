package com.melrodor.android.activity;

import com.melrodor.android.fragment.NewsFragment.GSBaroda;
import com.melrodor.android.fragment.NewsFragment.GSBusiness;
import com.melrodor.android.fragment.NewsFragment.GSEntertainment;
import com.melrodor.android.fragment.NewsFragment.GSHealth;
import com.melrodor.android.fragment.NewsFragment.GSInternational;
import com.melrodor.android.fragment.NewsFragment.GSLifestyleFashion;
import com.melrodor.android.fragment.NewsFragment.GSMumbai;
import com.melrodor.android.fragment.NewsFragment.GSNetwork;
import com.melrodor.android.fragment.NewsFragment.GSScienceThec;
import com.melrodor.android.fragment.NewsFragment.GSSports;
import com.melrodor.android.fragment.NewsFragment.GSSurat;
import com.melrodor.android.fragment.NewsFragment.GStopStory;

/**
 * The Gujarat Samachar categories, the first source the news reader shows; Top Stories first.
 */
public class GujaratSamasarNewsTab extends NewsSourceTab {

    private static final Class<?>[] PAGES = {
            GStopStory.class, GSBaroda.class, GSSurat.class, GSMumbai.class, GSSports.class,
            GSBusiness.class, GSEntertainment.class, GSInternational.class, GSHealth.class,
            GSLifestyleFashion.class, GSScienceThec.class, GSNetwork.class};

    private static final String[] TITLES = {"Top Stories", "Baroda", "Surat", "Mumbai", "Sports", "Business",
            "Entertainment", "International", "Health", "Lifestyle & Fashion", "Science & Technology", "Network"};

    public GujaratSamasarNewsTab() {
    }

    @Override
    String title() {
        return "Gujarat Samachar";
    }

    @Override
    String headerImage() {
        return "http://www.app-host.example/uploads/social_news/new3.png";
    }

    @Override
    String[] pageTitles() {
        return TITLES;
    }

    @Override
    Class<?>[] pages() {
        return PAGES;
    }
}
