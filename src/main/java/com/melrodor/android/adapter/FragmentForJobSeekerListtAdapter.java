/*
 * Fills row_job_vacancy for each vacancy, using JobRowAdapter's image and text helpers. Subclasses
 * call this bind first and then adjust the row.
 */
package com.melrodor.android.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melrodor.android.R;
import com.melrodor.android.model.FragmentForJobSeekerListtData;

import java.util.List;

/**
 * The vacancies a job seeker browses: company logo, job title, company, experience, location and
 * the time it was posted.
 */
public class FragmentForJobSeekerListtAdapter extends JobRowAdapter<FragmentForJobSeekerListtData> {

    public FragmentForJobSeekerListtAdapter(FragmentActivity context, List<FragmentForJobSeekerListtData> list) {
        // The row layout is passed to JobRowAdapter, which inflates it for each row.
        super(context, list, R.layout.row_job_vacancy);
    }

    @Override
    void bind(View row, FragmentForJobSeekerListtData item, int position) {
        image(row, item.getCompany_logo());
        text(row, R.id.txtTital, item.getAddjob_tital());
        text(row, R.id.txtCompanyName, item.getCompany_name());
        // Category and experience share one line, so "IT" and "2 years" give "IT - 2 years".
        text(row, R.id.txtExp, item.getAddjob_category() + " - " + item.getAddjob_exp());
        text(row, R.id.txtLocation, item.getAddjob_location());
        text(row, R.id.txtTime, item.getTime());
    }
}
