/*
 * Fills row_job_seeker for each job seeker through JobRowAdapter's helpers, joining several fields
 * into single lines.
 */
package com.melrodor.android.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melrodor.android.R;
import com.melrodor.android.model.FragmentJobCompanyListtData;

import java.util.List;

/**
 * The job seekers a company browses: photo, name, wanted title with experience, field and place.
 */
public class FragmentJobCompanyListAdapter extends JobRowAdapter<FragmentJobCompanyListtData> {

    public FragmentJobCompanyListAdapter(FragmentActivity context, List<FragmentJobCompanyListtData> list) {
        super(context, list, R.layout.row_job_seeker);
    }

    @Override
    void bind(View row, FragmentJobCompanyListtData item, int position) {
        image(row, item.getUser_image());
        text(row, R.id.txtName, item.getName());
        // Title "Designer" with experience "3 years" shows "Designer (3 years)".
        text(row, R.id.txtTital, item.getTital() + " (" + item.getExp() + ")");
        text(row, R.id.txtField, item.getField());
        // Always joins the two with a comma, so an empty state leaves a trailing ", ".
        text(row, R.id.txtCity, item.getCity() + ", " + item.getState());
    }
}
