/*
 * Shows the details of one job posting passed in through the starting intent and lets the user
 * delete that posting. navigate starts the activity with a shared-element transition keyed by
 * EXTRA_OBJC, and onCreate reads the object back, reads the logged-in mobile number from the
 * "UserLogInPref" preferences, binds the views and fills the labels. A tap on txtMsg opens a
 * confirmation dialog; Yes stores the job id in DeleteAlbumId and runs the background delete task,
 * which sends that id with the stored mobile number. A null result opens a retry dialog, msgcode
 * "0" opens JobForCompanyTab, and any other code only shows the server message.
 */
package com.melrodor.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.model.CompanyAddJobListData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import retrofit.RestAdapter;

public class JobCompanyOwnPostDetailView extends AppCompatActivity implements View.OnClickListener {

    /**
     * Serves both as the intent extra key and as the transition name, so navigate and onCreate
     * must keep using this same string for the object to arrive and the animation to match.
     */
    public static final String EXTRA_OBJC = "com.app.sample.news.EXTRA_OBJC";
    com.melrodor.android.model.CompanyAddJobListData mFragmentForJobSeekerListtData;
    TextView txtjobTital;
    TextView txtjobArea;
    TextView txtIndustry;
    TextView txtExperiance;
    TextView txtLocaion;
    TextView txtCompanyDescription;
    TextView txtJobDesc;
    TextView txtContactPerson;
    TextView txtMobileNo;

    TextView txtCompanyName;
    TextView txtAddress;
    TextView txtCity;
    TextView txtArea;
    TextView txtPinCode;
    TextView txtEmail;
    TextView txtWebSite;
    TextView txtMsg;
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;

    /**
     * Carries the job id from the confirmation dialog to the delete task, which reads this field
     * rather than taking a parameter; Yes sets it, No clears it to "", and the retry dialog
     * resends whatever value it last held.
     */
    String DeleteAlbumId = "";
    /**
     * Null when the login preferences hold no "mobile" key; it is sent unchanged with the delete
     * request.
     */
    String StrUser_Mobile;

    /**
     * The data object travels as an extra under EXTRA_OBJC, and onCreate reads it back with
     * getSerializableExtra; transitionImage is the view the new screen's content animates from.
     */
    public static void navigate(AppCompatActivity activity, View transitionImage, CompanyAddJobListData mFragmentForJobSeekerListtData) {
        Intent intent = new Intent(activity, JobCompanyOwnPostDetailView.class);
        intent.putExtra(EXTRA_OBJC, mFragmentForJobSeekerListtData);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage, EXTRA_OBJC);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_own_job_details_view);
        final View contentView = findViewById(android.R.id.content);
        // Giving the content view the same transition name as the view passed to navigate is what
        // links the two ends of the scene transition.
        ViewCompat.setTransitionName(contentView, EXTRA_OBJC);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Company Details");
        }
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        // Must run before the setText calls below, since until then every TextView field is null.
        FetchXMlID();
        // If the activity is started without this extra, the object is null and the first setText
        // call throws.
        mFragmentForJobSeekerListtData = (com.melrodor.android.model.CompanyAddJobListData) getIntent().getSerializableExtra(EXTRA_OBJC);
        TheDezine theDezine = (TheDezine) this.getApplicationContext();

        getImageOptions();
        theDezine.getImageLoader();

        txtjobTital.setText(mFragmentForJobSeekerListtData.getAddjob_tital());
        txtjobArea.setText(mFragmentForJobSeekerListtData.getCompany_are());
        txtIndustry.setText(mFragmentForJobSeekerListtData.getAddjob_category());
        txtExperiance.setText(mFragmentForJobSeekerListtData.getAddjob_exp());
        txtLocaion.setText(mFragmentForJobSeekerListtData.getAddjob_location());
        txtCompanyDescription.setText(mFragmentForJobSeekerListtData.getCompany_desc());
        txtJobDesc.setText(mFragmentForJobSeekerListtData.getAddjob_desc());
        txtContactPerson.setText(mFragmentForJobSeekerListtData.getAddjob_contact());
        txtMobileNo.setText(mFragmentForJobSeekerListtData.getAddjob_phone());

        txtCompanyName.setText(mFragmentForJobSeekerListtData.getCompany_name());
        txtAddress.setText(mFragmentForJobSeekerListtData.getCompany_address());

        // getCompany_state must not be null here; an empty state shows the city alone, otherwise
        // "city, state", e.g. "Pune" and "Maharashtra" give "Pune, Maharashtra".
        if (mFragmentForJobSeekerListtData.getCompany_state().isEmpty()) {
            txtCity.setText(mFragmentForJobSeekerListtData.getCompany_city());
        } else {
            txtCity.setText(mFragmentForJobSeekerListtData.getCompany_city() + ", " + mFragmentForJobSeekerListtData.getCompany_state());
        }
        txtArea.setText(mFragmentForJobSeekerListtData.getCompany_are());
        txtPinCode.setText(mFragmentForJobSeekerListtData.getCompany_pincode());

        txtEmail.setText(mFragmentForJobSeekerListtData.getCompany_email());
        txtWebSite.setText(mFragmentForJobSeekerListtData.getCompany_website());
        // Only txtMsg gets a listener, and onClick does not check which view was tapped.
        txtMsg.setOnClickListener(JobCompanyOwnPostDetailView.this);
    }

    private void FetchXMlID() {
        txtjobTital = (TextView) findViewById(R.id.txtjobTital);
        txtjobArea = (TextView) findViewById(R.id.txtjobArea);
        txtIndustry = (TextView) findViewById(R.id.txtIndustry);
        txtExperiance = (TextView) findViewById(R.id.txtExperiance);
        txtLocaion = (TextView) findViewById(R.id.txtLocaion);
        txtCompanyDescription = (TextView) findViewById(R.id.txtCompanyDescription);
        txtJobDesc = (TextView) findViewById(R.id.txtJobDesc);
        txtContactPerson = (TextView) findViewById(R.id.txtContactPerson);
        txtMobileNo = (TextView) findViewById(R.id.txtMobileNo);

        txtCompanyName = (TextView) findViewById(R.id.txtCompanyName);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtCity = (TextView) findViewById(R.id.txtCity);
        txtArea = (TextView) findViewById(R.id.txtArea);
        txtPinCode = (TextView) findViewById(R.id.txtPinCode);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtWebSite = (TextView) findViewById(R.id.txtWebSite);
        txtMsg = (TextView) findViewById(R.id.txtMsg);
    }

    /**
     * Options cache in memory and on disk, apply EXIF orientation, show the loader drawable while
     * loading, for an empty URI and on failure, and decode as RGB_565, which uses 2 bytes per
     * pixel instead of the 4 of ARGB_8888.
     */
    public DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.loader)
                .showImageForEmptyUri(R.drawable.loader)
                .showImageOnFail(R.drawable.loader)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The action bar's up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // Starts the delete flow for the id of the job shown on this screen.
        AlbumDeleteDialog(mFragmentForJobSeekerListtData.getId());
    }


    /**
     * The parameter shadows the field of the same name, so the outer field is assigned through the
     * qualified JobCompanyOwnPostDetailView.this form.
     */
    private void AlbumDeleteDialog(final String DeleteAlbumId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to delete this JOB ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                JobCompanyOwnPostDetailView.this.DeleteAlbumId = DeleteAlbumId;
                // Hides any open soft keyboard before the progress dialog appears.
                Utils.hideKeyboard(JobCompanyOwnPostDetailView.this);
                new DeleteAlbym().execute();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                JobCompanyOwnPostDetailView.this.DeleteAlbumId = "";
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shown when the delete request returns nothing; OK checks the network again and reruns the
     * delete with the same stored id, or reopens this dialog if still offline, and Cancel only
     * closes it. Any exception while building it is swallowed, so no dialog appears then.
     */
    private void ShowRetryDialog() {
        // custom dialog
        try {
            final Dialog dialog = new Dialog(JobCompanyOwnPostDetailView.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(true);

            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(JobCompanyOwnPostDetailView.this)) {
                        new DeleteAlbym().execute();
                    } else {
                        ShowRetryDialog();
                    }
                    // Each retry creates a new dialog instance, so dismissing this one does not
                    // affect the next dialog or task.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * The progress dialog is created in the field initializer, so it appears as soon as the task
     * is constructed on the UI thread, before execute; the final false makes it non-cancelable, so
     * only onPostExecute closes it.
     */
    private class DeleteAlbym extends AsyncTask<Void, Void, Api_Model> {
        ProgressDialog loading = ProgressDialog.show(JobCompanyOwnPostDetailView.this, "", "Deleting Job...", false, false);
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // A new adapter pointed at AppConstant.API_URL is built for every run of the task.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                IApiMethods api = restAdapter.create(IApiMethods.class);
                // A blocking call made on the background thread, sending the action "vac_delete",
                // the stored mobile number and the job id.
                Api_Model server_signup_data = api.DeleteCompanyJOB("vac_delete", StrUser_Mobile, DeleteAlbumId);
                return server_signup_data;
            } catch (Exception e) {
                // Any failure, whether network or parsing, is logged and turned into null, which
                // onPostExecute treats as a reason to offer a retry.
                Log.i("exceptio e", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Api_Model results) {
            // Dismissed before branching so the progress dialog closes on both paths.
            loading.dismiss();
            if (results == null) {
                ShowRetryDialog();
            } else {

                Log.i("Curator", results.message);
                // "0" is treated as success; any other code shows the server message and leaves
                // this screen open.
                if (results.msgcode.equals("0")) {

                    Utils.showToastShort(results.message, JobCompanyOwnPostDetailView.this);
                    // This activity is not finished, so it stays on the back stack under the
                    // company tab screen.
                    startActivity(new Intent(JobCompanyOwnPostDetailView.this, JobForCompanyTab.class));

                } else {
                    Utils.showToastShort(results.message, JobCompanyOwnPostDetailView.this);
                }
            }
        }
    }

}
