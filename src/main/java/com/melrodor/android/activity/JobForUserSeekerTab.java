package com.melrodor.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.melrodor.android.adapter.JobTabsAdapter;
import com.melrodor.android.fragment.FragmentJobSeekerList;

/**
 * The job seeker's side of jobs: the companies' vacancies. A "vacancy" push opens it with the
 * search text the list starts filtered by.
 */
public class JobForUserSeekerTab extends AppCompatActivity {

    public static String search_text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        search_text = getIntent().getStringExtra("search_text") == null ? "" : getIntent().getStringExtra("search_text");
        JobTabsAdapter.show(this, "Jobs", new Fragment[]{new FragmentJobSeekerList()}, new String[]{"Vacancies"});
    }
}
