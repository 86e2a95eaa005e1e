package com.melrodor.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.melrodor.android.R;
import com.melrodor.android.adapter.JobTabsAdapter;
import com.melrodor.android.fragment.FreagmentBusinessAll;
import com.melrodor.android.fragment.FreagmentBusinessCategory;
import com.melrodor.android.fragment.FreagmentBusinessMy;

/**
 * The business directory: the tabs All, Category and My business. Its menu holds action_filter,
 * which the Category and My tabs hide; the All tab replaces the menu with its search.
 */
public class BusinessDirecory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JobTabsAdapter.show(this, "Business Directory",
                new Fragment[]{new FreagmentBusinessAll(), new FreagmentBusinessCategory(), new FreagmentBusinessMy()},
                new String[]{"All", "Category", "My Business"});
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_business_directory, menu);
        return true;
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
