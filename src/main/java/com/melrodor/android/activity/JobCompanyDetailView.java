package com.melrodor.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.model.FragmentJobCompanyListtData;
import com.melrodor.android.util.Utils;

/**
 * One job seeker as a company sees it: the profile, a call, a mail, and the resume, which opens
 * from its address on the server.
 */
public class JobCompanyDetailView extends AppCompatActivity implements View.OnClickListener {

    FragmentJobCompanyListtData seeker;

    public static void navigate(AppCompatActivity activity, View transitionView, FragmentJobCompanyListtData item) {
        JobDetailActivity.open(activity, transitionView, JobCompanyDetailView.class, item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_company_detail_view);
        ViewCompat.setTransitionName(findViewById(android.R.id.content), JobDetailActivity.EXTRA_OBJC);
        seeker = (FragmentJobCompanyListtData) getIntent().getSerializableExtra(JobDetailActivity.EXTRA_OBJC);
        getSupportActionBar().setTitle("Job Seeker");
        JobDetailActivity.image(this, seeker.getUser_image());
        int[] ids = {R.id.txtName, R.id.txtTital, R.id.txtField, R.id.txtExp, R.id.txtEducation, R.id.txtSkill,
                R.id.txtGender, R.id.txtBday, R.id.txtMobile, R.id.txtEmail, R.id.txtAddress, R.id.txtStatus, R.id.txtDate};
        String[] values = {seeker.getName(), seeker.getTital(), seeker.getField(), seeker.getExp(),
                seeker.getEducation(), seeker.getJob_skill(), seeker.getGender(), seeker.getBday(), seeker.getMobile(),
                seeker.getEmail(), seeker.getAddress() + "\n" + seeker.getArea() + ", " + seeker.getCity() + ", "
                + seeker.getState() + " " + seeker.getPincode(), seeker.getStatus(), seeker.getDate()};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) findViewById(ids[i])).setText(values[i]);
        }
        findViewById(R.id.txtCall).setOnClickListener(this);
        findViewById(R.id.txtMail).setOnClickListener(this);
        findViewById(R.id.txtResume).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCall:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + seeker.getMobile())));
                break;
            case R.id.txtMail:
                JobDetailActivity.mail(this, seeker.getEmail(), seeker.getTital());
                break;
            case R.id.txtResume:
                if (seeker.getFile().isEmpty()) {
                    Utils.showToastShort("no attach Resume !", this);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(seeker.getFile())));
                }
                break;
        }
    }
}
