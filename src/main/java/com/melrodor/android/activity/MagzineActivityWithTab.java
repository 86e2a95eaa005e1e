package com.melrodor.android.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.melrodor.android.R;
import com.melrodor.android.fragment.FreagmentMagazineAll;
import com.melrodor.android.fragment.FreagmentMagazineAuthor;
import com.melrodor.android.fragment.FreagmentMagazineCategory;

/**
 * The magazine, opened from the dashboard: tabs of all magazines, categories and authors under
 * the action bar, where each tab puts its own search.
 */
public class MagzineActivityWithTab extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_magazine_tab);
        getSupportActionBar().setTitle("Magazine");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.pagerMagazine);
        tabLayout = (TabLayout) findViewById(R.id.tabsMagazine);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new FreagmentMagazineCategory();
                case 2:
                    return new FreagmentMagazineAuthor();
                default:
                    return new FreagmentMagazineAll();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return new String[]{"All", "Category", "Author"}[position];
        }
    }
}
