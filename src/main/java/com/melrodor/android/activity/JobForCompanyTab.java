package com.melrodor.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.melrodor.android.R;
import com.melrodor.android.adapter.JobTabsAdapter;
import com.melrodor.android.fragment.FragmentJobCompanyAddJob;
import com.melrodor.android.fragment.FragmentJobCompanyList;
import com.melrodor.android.fragment.FragmentJobCompanyMyPost;
import com.melrodor.android.model.CompanyAddJobListData;
import com.melrodor.android.util.GlobalListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's side of jobs: the job seekers, the form to add or edit a vacancy, and the
 * company's own vacancies. The tabs share the vacancy list, the one picked for editing and the
 * category picked in SelectFieldCategoryForCompanyAddJob through the static fields below.
 */
public class JobForCompanyTab extends AppCompatActivity implements GlobalListener {

    public static List<CompanyAddJobListData> CompanyAddJobList = new ArrayList<>();
    public static int ModelPOS;
    public static boolean IsEditJob;
    public static String StrJobNewCategory = "";
    public static String StrWichType = "";

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saving, deleting and editing a vacancy start this screen again; the new one loads the
        // company's vacancies afresh and opens an empty form.
        CompanyAddJobList.clear();
        IsEditJob = false;
        StrJobNewCategory = "";
        StrWichType = "";
        viewPager = JobTabsAdapter.show(this, "Company",
                new Fragment[]{new FragmentJobCompanyList(), new FragmentJobCompanyAddJob(), new FragmentJobCompanyMyPost()},
                new String[]{"Job Seekers", "Add Job", "My Jobs"});
    }

    /**
     * The add-job and own-vacancy tabs hide action_filter, so the menu must hold it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_job_tab, menu);
        return true;
    }

    /** "OK": a vacancy was picked for editing, so the form opens. */
    @Override
    public void onItemClick(String action) {
        if (action.equals("OK")) {
            viewPager.setCurrentItem(1);
        }
    }
}
