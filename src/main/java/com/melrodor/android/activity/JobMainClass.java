/*
 * Jobs hub screen with three image buttons: job seeker, company and all jobs. onCreate reads a
 * saved job seeker name and a saved company name from two preference files, once, and onClick
 * routes on them. An empty seeker name shows an explanatory dialog whose OK opens seeker
 * registration. An empty company name shows a dialog whose OK opens the company tab, and a stored
 * name opens the matching tab directly. Because the names are read only in onCreate, a
 * registration completed after that is not seen until the activity is created again.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrodor.android.R;

public class JobMainClass extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;

    ImageView imgJobuser, imgCompany,ivAll;
    SharedPreferences prefUserJobSeeker;
    SharedPreferences.Editor editorUserJobSeeker;
    /**
     * Empty means no job seeker profile is stored; the default "" in onCreate makes a missing key
     * count the same way.
     */
    String SrtJobSeekerName = "";
    SharedPreferences prefCompanyRegistration;
    SharedPreferences.Editor editorCompanyRegistration;
    String SrtCompanyRegistrationName = "";

    @Override
    @SuppressLint("CommitPrefEdits")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry animation pair; onPause plays the reverse pair.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.actvity_job_main);
        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        toolbar.setTitle("Jobs & Hiring");
        setSupportActionBar(toolbar);
        // Not null here because the toolbar was installed as the action bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        FetchXmlID();


        prefUserJobSeeker = getApplicationContext().getSharedPreferences("UserJobseeker", MODE_PRIVATE);
        editorUserJobSeeker = prefUserJobSeeker.edit();
        SrtJobSeekerName = prefUserJobSeeker.getString("job_name", "");

        prefCompanyRegistration = getApplicationContext().getSharedPreferences("CompanyRegistration", MODE_PRIVATE);
        editorCompanyRegistration = prefCompanyRegistration.edit();
        SrtCompanyRegistrationName = prefCompanyRegistration.getString("company_name", "");


        imgJobuser.setOnClickListener(this);
        imgCompany.setOnClickListener(this);
        ivAll.setOnClickListener(this);

    }

    private void FetchXmlID() {
        imgJobuser = (ImageView) findViewById(R.id.imgJobuser);
        imgCompany = (ImageView) findViewById(R.id.imgCompany);
        ivAll= (ImageView) findViewById(R.id.ivAll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgJobuser:
                // Comparing with "" ignoring case is the same as an emptiness test.
                if (SrtJobSeekerName.equalsIgnoreCase("")) {
                    CreateJobAlertDailogDialog("JobSeeker");
                } else {
                    startActivity(new Intent(this, JobForUserSeekerTab.class));
                }

                break;
            case R.id.imgCompany:

                if (SrtCompanyRegistrationName.equalsIgnoreCase("")) {
                    // For companies the dialog's OK still leads to JobForCompanyTab, the same
                    // screen as the registered path.
                    CreateJobAlertDailogDialog("Company");
                } else {
                    startActivity(new Intent(this, JobForCompanyTab.class));
                }
                break;

            case R.id.ivAll:
                startActivity(new Intent(this, JobForAllActivity.class));
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Back, and the up arrow through onOptionsItemSelected, always opens MainActivity and finishes
     * this screen rather than returning to whatever was beneath it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(JobMainClass.this, MainActivity.class));
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // onPause also runs when this screen starts one of its child activities, so this animation
        // pair applies to those transitions too.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    /**
     * "JobSeeker" (any case) selects the seeker texts and OK target; any other value selects the
     * company ones. Only the close area or OK dismisses the dialog, and any exception while
     * building it is swallowed, so no dialog appears then.
     */
    @SuppressLint("SetTextI18n")
    private void CreateJobAlertDailogDialog(final String strJobSeeke) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(JobMainClass.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_job_alert, null);
            dialogBuilder.setView(dialogLayout);
            final AlertDialog alertDialog = dialogBuilder.create();
            // Back presses and outside taps do not close the dialog.
            alertDialog.setCancelable(false);
            alertDialog.show();

            TextView txtPermissionMsg = (TextView) dialogLayout.findViewById(R.id.txtPermissionMsg);
            TextView txtMessage = (TextView) dialogLayout.findViewById(R.id.txtMessage);
            TextView txtDialogOk = (TextView) dialogLayout.findViewById(R.id.txtDialogOk);

            if (strJobSeeke.equalsIgnoreCase("JobSeeker")) {
                txtPermissionMsg.setText("Looking For a Job?");
                txtMessage.setText(" Hello ! If you are looking for a Job then add your resume and see available job-opportunity list ");
                txtDialogOk.setText("OK");
            } else {
                txtPermissionMsg.setText("Want to Hire?");
                txtMessage.setText("Hello ! If you want to hire people for your business or company then add post job details also get list people searching for job ");
                txtDialogOk.setText("OK");
            }


            LinearLayout linearClose = (LinearLayout) dialogLayout.findViewById(R.id.linearClose);
            linearClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });


            txtDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (strJobSeeke.equalsIgnoreCase("JobSeeker")) {
                        startActivity(new Intent(JobMainClass.this, JobForUserSeekerRegistration.class));
                    } else {
                        startActivity(new Intent(JobMainClass.this, JobForCompanyTab.class));
                    }
                }
            });

            // Set after show so the window behind the inflated layout is transparent and only the
            // layout's own background is visible.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        } catch (Exception e) {
        }
    }

}
