/*
 * Takes one serialized samaj record from the intent and spreads its fields over three fragments
 * supplied by a FragmentPagerAdapter that is linked to a TabLayout. navigate starts the screen
 * with a shared-element transition named after the extra key, and onCreate gives the content view
 * that same name so the animation has a target. Each tab's fragment gets its own argument bundle
 * built from the record, and the key spellings in those bundles must be exactly the ones the
 * fragments read.
 */
package com.melrodor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.melrodor.android.R;
import com.melrodor.android.fragment.SamajAddress;
import com.melrodor.android.fragment.SamajLocation;
import com.melrodor.android.fragment.SamajMyList;
import com.melrodor.android.model.SamajMainClassData;

/**
 * One samaj in three tabs: its address with join, leave and share (first, as it loads on its
 * own), its place on the map, and its members. Location and members load when their tab is
 * shown, so all three pages are kept alive from the start.
 */
public class SamajDetailViewScreen extends AppCompatActivity {

    /**
     * Used both as the intent extra key and as the transition name, so navigate and onCreate must
     * use this same value.
     */
    public static final String EXTRA_OBJC = "com.app.sample.news.EXTRA_OBJC";

    SamajMainClassData mSamajMainClassData;
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * transitionView is the view the animation starts from. The support library starts the
     * activity without the animation on platforms that lack scene transitions.
     */
    public static void navigate(AppCompatActivity activity, View transitionView, SamajMainClassData item) {
        Intent intent = new Intent(activity, SamajDetailViewScreen.class);
        intent.putExtra(EXTRA_OBJC, item);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, EXTRA_OBJC);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        ViewCompat.setTransitionName(findViewById(android.R.id.content), EXTRA_OBJC);

        // The extra must be present, because the title set just below dereferences the record
        // without a check.
        mSamajMainClassData = (SamajMainClassData) getIntent().getSerializableExtra(EXTRA_OBJC);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mSamajMainClassData.getName());

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 keeps both other pages alive beside the current one. With three tabs, no
        // page is ever destroyed, so the location and member pages keep what they loaded when the
        // member switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new SamajPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * SamajAddress must read these exact keys and their exact case. "ID" carries the same value
     * that memberArguments passes to the members tab.
     */
    private Bundle addressArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("Name", mSamajMainClassData.getName());
        bundle.putString("Address", mSamajMainClassData.getAddress());
        bundle.putString("Area", mSamajMainClassData.getArea());
        bundle.putString("City", mSamajMainClassData.getCity());
        bundle.putString("PinCode", mSamajMainClassData.getPincode());
        bundle.putString("Mobile", mSamajMainClassData.getMobile());
        bundle.putString("Phone", mSamajMainClassData.getPhone());
        bundle.putString("RegiNo", mSamajMainClassData.getRegi_no());
        bundle.putString("Description", mSamajMainClassData.getDesc1());
        bundle.putString("join", mSamajMainClassData.getJoin());
        bundle.putString("ID", mSamajMainClassData.getID());
        return bundle;
    }

    private Bundle locationArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("Latitude", mSamajMainClassData.getLatitude());
        bundle.putString("LongiTude", mSamajMainClassData.getLongitude());
        bundle.putString("Name", mSamajMainClassData.getName());
        // The keys are spelled "LongiTude" and "Addres", and SamajLocation must use those
        // spellings. The value joins address and city, so "12 Main Rd" and "Surat" become "12 Main
        // Rd, Surat".
        bundle.putString("Addres", mSamajMainClassData.getAddress() + ", " + mSamajMainClassData.getCity());
        return bundle;
    }

    private Bundle memberArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("ID", mSamajMainClassData.getID());
        return bundle;
    }

    /**
     * Index i in getItem and in getPageTitle describe the same tab.
     */
    class SamajPagerAdapter extends FragmentPagerAdapter {

        SamajPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle bundle;
            // FragmentPagerAdapter calls getItem only when it holds no fragment for a position, so
            // each fragment gets its arguments once. Position 2, and any larger one, falls to the
            // default branch, but getCount keeps positions within 0 to 2.
            switch (position) {
                case 0:
                    fragment = new SamajAddress();
                    bundle = addressArguments();
                    break;
                case 1:
                    fragment = new SamajLocation();
                    bundle = locationArguments();
                    break;
                default:
                    fragment = new SamajMyList();
                    bundle = memberArguments();
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // This count must match the number of branches in getItem and getPageTitle, which pair
            // fragments and titles by index.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Address";
                case 1:
                    return "Location";
                default:
                    return "Members";
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
