package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.io.File;
import java.util.ArrayList;

import retrofit.RestAdapter;

/**
 * Registers the signed-in member as a job seeker: the profile with field, job title and
 * experience, and the resume, sent in one multipart request. What was saved is kept in the
 * "UserJobseeker" preferences under the keys sign-in stores (job_file is the resume's address on
 * the server), and the vacancies open.
 */
public class JobForUserSeekerRegistration extends AppCompatActivity implements View.OnClickListener {

    /** The field picked in SelectJobCalegoryForSeekerCompany. */
    public static String StrJobNewCategory = "";
    /** The job title picked in SelectJobFieldTitalSelection. */
    public static String StrJobTital = "";

    static final int[] FIELDS = {R.id.edtJobName, R.id.edtJobMobile, R.id.edtJobEmail, R.id.edtJobBdate,
            R.id.edtJobEducation, R.id.edtJobSkill, R.id.edtJobAddress, R.id.edtJobArea, R.id.edtJobCity,
            R.id.edtJobState, R.id.edtJobPincode};
    /** The server's name of each value: the fields above, then gender, field, title, experience, status. */
    static final String[] KEYS = {"job_name", "job_mobile", "job_email", "job_bdate", "job_education", "job_skill",
            "job_address", "job_area", "job_city", "job_state", "job_pincode", "job_gender", "job_field", "job_tital",
            "job_exp", "job_status"};
    /** The preference each value is kept under, in the order of KEYS. */
    static final String[] PREFS = {AppConstant.EXTRA_BUSINESS_job_name, AppConstant.EXTRA_BUSINESS_job_mobile,
            AppConstant.EXTRA_BUSINESS_job_email, AppConstant.EXTRA_BUSINESS_job_bdate,
            AppConstant.EXTRA_BUSINESS_job_education, AppConstant.EXTRA_BUSINESS_job_skill,
            AppConstant.EXTRA_BUSINESS_job_address, AppConstant.EXTRA_BUSINESS_job_area,
            AppConstant.EXTRA_BUSINESS_job_city, AppConstant.EXTRA_BUSINESS_job_state,
            AppConstant.EXTRA_BUSINESS_job_pincode, AppConstant.EXTRA_BUSINESS_job_gender,
            AppConstant.EXTRA_BUSINESS_job_field, AppConstant.EXTRA_BUSINESS_job_tital,
            AppConstant.EXTRA_BUSINESS_job_exp, AppConstant.EXTRA_BUSINESS_job_status};
    static final int PICK_RESUME = 2;

    SharedPreferences prefUserJobSeeker;
    String StrUser_Mobile = "";
    TextView txtSelectFiled, txtSelectTital, txtResume;
    File resumeFile;
    String[] values = new String[KEYS.length];
    ArrayList<String> ArrListCategoryId = new ArrayList<>();
    ArrayList<String> ArrListCategoryName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_seeker_registration);
        getSupportActionBar().setTitle("Job Seeker Registration");
        StrUser_Mobile = getApplicationContext().getSharedPreferences("UserLogInPref", 0).getString("mobile", "");
        prefUserJobSeeker = getApplicationContext().getSharedPreferences("UserJobseeker", MODE_PRIVATE);
        StrJobNewCategory = "";
        StrJobTital = "";
        txtSelectFiled = (TextView) findViewById(R.id.txtSelectFiled);
        txtSelectTital = (TextView) findViewById(R.id.txtSelectTital);
        txtResume = (TextView) findViewById(R.id.txtResume);
        txtSelectFiled.setOnClickListener(this);
        txtSelectTital.setOnClickListener(this);
        txtResume.setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        new GetCategoryArray().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pickers hand their choice back through the static fields.
        if (!StrJobNewCategory.isEmpty()) {
            txtSelectFiled.setText(StrJobNewCategory);
        }
        if (!StrJobTital.isEmpty()) {
            txtSelectTital.setText(StrJobTital);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSelectFiled:
            case R.id.txtSelectTital:
                // Both pickers start from the job categories, which GetCategoryArray loads.
                if (ArrListCategoryId.size() > 0) {
                    Intent intent = new Intent(this, v.getId() == R.id.txtSelectFiled
                            ? SelectJobCalegoryForSeekerCompany.class : SelectJobFieldTitalSelection.class);
                    intent.putStringArrayListExtra("select_category_id", ArrListCategoryId);
                    intent.putStringArrayListExtra("select_category_name", ArrListCategoryName);
                    startActivity(intent);
                } else {
                    Utils.showToastShort("Wait... We are getting data !", this);
                }
                break;
            case R.id.txtResume:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), PICK_RESUME);
                break;
            case R.id.btnSave:
                for (int i = 0; i < FIELDS.length; i++) {
                    values[i] = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
                }
                values[FIELDS.length] = ((RadioButton) findViewById(R.id.genderFemale)).isChecked() ? "Female" : "Male";
                values[FIELDS.length + 1] = StrJobNewCategory;
                values[FIELDS.length + 2] = StrJobTital;
                values[FIELDS.length + 3] = ((Spinner) findViewById(R.id.spinJobExp)).getSelectedItem().toString();
                values[FIELDS.length + 4] = "Active";
                if (values[0].isEmpty()) {
                    Utils.showToastShort("Enter Full Name *", this);
                } else if (values[1].isEmpty()) {
                    Utils.showToastShort("Enter Mobile *", this);
                } else if (values[2].isEmpty()) {
                    Utils.showToastShort("Enter Email *", this);
                } else if (StrJobNewCategory.isEmpty()) {
                    Utils.showToastShort("Select Field/Area *", this);
                } else if (StrJobTital.isEmpty()) {
                    Utils.showToastShort("Select Job Title *", this);
                } else {
                    Utils.hideKeyboard(this);
                    new SaveJobSeeker().execute();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_RESUME && resultCode == RESULT_OK && data != null) {
            String name = data.getData().getLastPathSegment();
            resumeFile = JobForCompanyRegistration.copyToCache(this, data.getData(), name.substring(name.lastIndexOf('/') + 1));
            if (resumeFile == null) {
                Utils.showToastShort("Could not read the resume", this);
                return;
            }
            txtResume.setText(resumeFile.getName());
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetCategoryArray extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                return restAdapter.create(IApiMethods.class).GetJOBCategorylist("job_category", StrUser_Mobile);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            if (result == null || !result.msgcode.equals("0")) {
                Utils.showToastShort("Something wrong, Try Later !", JobForUserSeekerRegistration.this);
            } else {
                for (Api_Model.job_category cat : result.job_category) {
                    ArrListCategoryId.add(cat.ID);
                    ArrListCategoryName.add(cat.name);
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveJobSeeker extends AsyncTask<Void, Void, Api_Model> {
        ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            loading = ProgressDialog.show(JobForUserSeekerRegistration.this, "", "Please wait...", false, false);
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            return JobForCompanyRegistration.upload("addedit_jobseeker", StrUser_Mobile, KEYS, values, "job_file", resumeFile);
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            loading.dismiss();
            if (result == null) {
                Utils.showToastShort("Something wrong, Try Later !", JobForUserSeekerRegistration.this);
            } else if (result.msgcode.equals("0")) {
                SharedPreferences.Editor editor = prefUserJobSeeker.edit();
                for (int i = 0; i < KEYS.length; i++) {
                    editor.putString(PREFS[i], values[i]);
                }
                editor.putString(AppConstant.EXTRA_BUSINESS_job_file, result.job_detail.get(0).file);
                editor.commit();
                Utils.showToastShort(result.message, JobForUserSeekerRegistration.this);
                startActivity(new Intent(JobForUserSeekerRegistration.this, JobForUserSeekerTab.class));
                finish();
            } else {
                Utils.showToastShort(result.message, JobForUserSeekerRegistration.this);
            }
        }
    }
}
