package com.melrodor.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.melrodor.android.adapter.JobTabsAdapter;
import com.melrodor.android.fragment.JobListForAllFragment;
import com.melrodor.android.fragment.JobMyPostForAllFragment;
import com.melrodor.android.fragment.JobPostForAllFragment;
import com.melrodor.android.model.JobList;
import com.melrodor.android.util.GlobalListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The requirements board open to every member: all requirements, the form to post one, and the
 * member's own requirements. "Update" on an own requirement hands it over through the static
 * fields below and opens the form.
 */
public class JobForAllActivity extends AppCompatActivity implements GlobalListener {

    public static List<JobList> jobLists = new ArrayList<>();
    public static int ModelPOS;
    public static boolean IsEditJob;

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = JobTabsAdapter.show(this, "Requirements",
                new Fragment[]{new JobListForAllFragment(), new JobPostForAllFragment(), new JobMyPostForAllFragment()},
                new String[]{"All", "Post", "My Post"});
    }

    /**
     * "OK": a requirement was picked for editing, so the form opens. "Post": the form was saved,
     * so the member's own list opens with it.
     */
    @Override
    public void onItemClick(String action) {
        if (action.equals("OK")) {
            viewPager.setCurrentItem(1);
        } else if (action.equals("Post")) {
            viewPager.setCurrentItem(2);
        }
    }
}
