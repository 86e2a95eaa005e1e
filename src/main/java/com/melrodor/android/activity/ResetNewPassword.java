/*
 * Lets the user set a new password after OTP verification, using the mobile number and OTP passed
 * in the Intent extras. The two password fields are checked locally, then an AsyncTask sends
 * mobile, password and OTP through a Retrofit 1 REST call. On success code "0" it copies the
 * returned business, job seeker, company and user details into four preference files and opens
 * MainActivity. Other codes show the server message. A null result, and the back key, both return
 * to NewLoginOtp.
 */
package com.melrodor.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import retrofit.RestAdapter;

public class ResetNewPassword extends AppCompatActivity {
    String StrStrLastMOBILE = "";String StrUserBeutopianCommitteDeviceID = "";
    /**
     * These values come from the "MOBILE" and "OTP" extras. They stay null if the Intent has no
     * extras, and are sent to the server as they are.
     */
    String StrLstFinalMobile, StrLstFinalOTP;
    /**
     * This is set on the UI thread just before the task starts and read in doInBackground.
     */
    String FinalPassword;
    EditText edtPassword_One,edtPassword_Two;
    RelativeLayout relativeMain;Button btnUpdateData;
    /**
     * These are the same preference files that ProfileListActivity reads and clears. The editors
     * are kept for onPostExecute.
     */
    Toolbar toolbar; SharedPreferences prefUserLoginData; SharedPreferences.Editor editorUserLoginData;
    SharedPreferences prefBusinessData; SharedPreferences.Editor editorBusinessData;
    SharedPreferences prefUserJobSeeker; SharedPreferences.Editor editorUserJobSeeker;
    SharedPreferences prefCompanyRegistration; SharedPreferences.Editor editorCompanyRegistration;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_resetpassword_otptime);
        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        // The title is set before setSupportActionBar, so the toolbar shows it.
        toolbar.setTitle("Set Password");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        prefBusinessData = getApplicationContext().getSharedPreferences("UserBusinessPref", Context.MODE_PRIVATE);
        editorBusinessData = prefBusinessData.edit();
        prefUserJobSeeker = getApplicationContext().getSharedPreferences("UserJobseeker", Context.MODE_PRIVATE);
        editorUserJobSeeker = prefUserJobSeeker.edit();
        prefCompanyRegistration = getApplicationContext().getSharedPreferences("CompanyRegistration", Context.MODE_PRIVATE);
        editorCompanyRegistration = prefCompanyRegistration.edit();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            StrLstFinalOTP = extras.getString("OTP");
            StrLstFinalMobile = extras.getString("MOBILE");
        }
        // Device Id
        try {
            StrUserBeutopianCommitteDeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        edtPassword_One = (EditText) findViewById(R.id.edtPasssword);
        edtPassword_Two = (EditText) findViewById(R.id.edtCPasssword);
        relativeMain = (RelativeLayout)findViewById(R.id.relativeMain);
        btnUpdateData = (Button) findViewById(R.id.btnUpdateData);
        btnUpdateData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and only the first failure is shown. For example, "   "
                // trims to empty and gives "Please enter password"; "abc" is too short; "abcd"
                // with an empty confirmation asks for it; "abcd" with "Abcd" gives "Password must
                // be same".
                String StrNew_PWD_2= edtPassword_One.getText().toString();
                String StrCON_PWD_2= edtPassword_Two.getText().toString();
                if (StrNew_PWD_2.trim().equals("")) {
                    Utils.ShowSnakBar("Please enter password",relativeMain,ResetNewPassword.this);
                } else if (StrNew_PWD_2.length() < 4) {
                    Utils.ShowSnakBar("Password to be short !",relativeMain,ResetNewPassword.this);
                } else if (StrCON_PWD_2.trim().equals("")) {
                    Utils.ShowSnakBar("Please enter confirm password",relativeMain,ResetNewPassword.this);
                }else if (!StrNew_PWD_2.equals(StrCON_PWD_2)) {
                    Utils.ShowSnakBar("Password must be same !",relativeMain,ResetNewPassword.this);
                }
                else {
                    // Both fields are equal at this point, so either one could be stored.
                    FinalPassword = StrCON_PWD_2;
                    // The network is checked before the task is created, because building the task
                    // already shows the progress dialog.
                    if (Utils.isNetworkAvailable(ResetNewPassword.this)) {
                        Log.i("Checking Url Connection", "Checking");
                        Utils.hideKeyboard(ResetNewPassword.this);
                        // Send the new password to the server
                        new ResetNewPasswordAsynTask().execute();
                    } else {
                        Utils.ShowSnakBar("Please Check Your Internet Connection",relativeMain,ResetNewPassword.this);
                    }
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onBackPressed() {
        // This closes the screen and opens NewLoginOtp. onPostExecute also uses it to leave after
        // a failed call.
        finish();
        startActivity(new Intent(getApplicationContext(), NewLoginOtp.class));
    }
    /**
     * Returns the parsed response, or null when the call throws for any reason.
     */
    private class ResetNewPasswordAsynTask extends AsyncTask<Void, Void, Api_Model> {
        /**
         * The dialog appears when the task object is constructed on the UI thread, before
         * onPreExecute. Its cancelable flag is false, so the user cannot dismiss it by hand and
         * must wait for onPostExecute to dismiss it.
         */
        final ProgressDialog loading = ProgressDialog.show(ResetNewPassword.this, "", "Please wait...", false, false);
        RestAdapter restAdapter;
        /**
         * A new RestAdapter pointed at AppConstant.API_URL is built on the UI thread for each run,
         * before doInBackground uses it.
         */
        @Override
        protected void onPreExecute() {
            // Creating Rest Services
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL).build();
        }
        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                // This is a synchronous Retrofit 1 call with the fixed arguments "login1" and
                // "set_pass", followed by mobile, password and OTP. Network or conversion errors
                // are thrown here and caught below.
                return restAdapter.create(IApiMethods.class).AddPassword("login1", "set_pass",StrLstFinalMobile,FinalPassword,StrLstFinalOTP);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
            }return null;
        }
        @Override
        protected void onPostExecute(final Api_Model data) {
            // The dialog is dismissed before any branch runs, so it never stays on screen.
            loading.dismiss();
            // A null result means the request or parsing failed. The user gets a toast and is sent
            // back to the OTP screen.
            if (data == null) {
                try {
                    Utils.showToastShort("Something Wrong, Try again later !", ResetNewPassword.this);
                    onBackPressed();
                } catch (Exception e) {
                    Log.e("Err",e.getMessage()+"   5595");
                }
            }
            else if (data != null && data.msgcode.equals("0")) {
                if(data.business.equalsIgnoreCase("Yes"))
                {
                    // Every iteration writes the same keys and commits, so with two entries the
                    // second entry's values are the ones kept.
                    for (int i = 0; i < data.business_detail.size(); i++) {
                        editorBusinessData.putString("image", data.business_detail.get(i).image);
                        editorBusinessData.putString("company_name", data.business_detail.get(i).company_name);
                        editorBusinessData.putString("website", data.business_detail.get(i).website);
                        editorBusinessData.putString("company_email", data.business_detail.get(i).company_email);
                        editorBusinessData.putString("company_phone", data.business_detail.get(i).company_phone);
                        editorBusinessData.putString("display_number", data.business_detail.get(i).display_number);
                        editorBusinessData.putString("company_pincode", data.business_detail.get(i).company_pincode);
                        editorBusinessData.putString("company_address", data.business_detail.get(i).company_address);
                        editorBusinessData.putString("company_city", data.business_detail.get(i).company_city);
                        // The state is stored under a prefixed key, not under a plain "state" key.
                        editorBusinessData.putString("BUSINESS_company_state", data.business_detail.get(i).state);
                        editorBusinessData.putString("company_area", data.business_detail.get(i).company_area);
                        editorBusinessData.putString("position", data.business_detail.get(i).position);
                        editorBusinessData.putString("category", data.business_detail.get(i).category);
                        editorBusinessData.putString("desc", data.business_detail.get(i).desc);
                        editorBusinessData.putString("total_exp", data.business_detail.get(i).total_exp);
                        editorBusinessData.putString("subcategory", data.business_detail.get(i).subcategory);
                        editorBusinessData.putString("company_phone1", data.business_detail.get(i).company_phone1);
                        editorBusinessData.commit();
                    }
                }
                // Job seeker details follow the same pattern: the flag is checked, keys are
                // overwritten for each entry, and each one is committed.
                if(data.job.equalsIgnoreCase("Yes")) {
                    for (int i = 0; i < data.job_detail.size(); i++) {
                        editorUserJobSeeker.putString("job_name",data.job_detail.get(i).name);
                        editorUserJobSeeker.putString("job_mobile",data.job_detail.get(i).mobile);
                        editorUserJobSeeker.putString("job_email",data.job_detail.get(i).email);
                        editorUserJobSeeker.putString("job_bdate",data.job_detail.get(i).bday);
                        editorUserJobSeeker.putString("job_gender",data.job_detail.get(i).gender);
                        editorUserJobSeeker.putString("job_education",data.job_detail.get(i).education);
                        editorUserJobSeeker.putString("job_field",data.job_detail.get(i).field);
                        editorUserJobSeeker.putString("job_tital",data.job_detail.get(i).tital);
                        editorUserJobSeeker.putString("job_exp",data.job_detail.get(i).exp);
                        editorUserJobSeeker.putString("job_file",data.job_detail.get(i).file);
                        editorUserJobSeeker.putString("job_address",data.job_detail.get(i).address);
                        editorUserJobSeeker.putString("job_city",data.job_detail.get(i).city);
                        editorUserJobSeeker.putString("BUSINESS_job_state", data.job_detail.get(i).state);
                        editorUserJobSeeker.putString("job_area",data.job_detail.get(i).area);
                        editorUserJobSeeker.putString("job_pincode",data.job_detail.get(i).pincode);
                        editorUserJobSeeker.putString("job_status",data.job_detail.get(i).status);
                        editorUserJobSeeker.putString("job_skill",data.job_detail.get(i).job_skill);
                        editorUserJobSeeker.commit();
                    }
                }
                // Company details are stored in the "CompanyRegistration" file under their own
                // keys.
                if(data.company.equalsIgnoreCase("Yes")){
                    for (int i = 0; i < data.company_detail.size(); i++) {
                        editorCompanyRegistration.putString("company_name",data.company_detail.get(i).company_name);
                        editorCompanyRegistration.putString("company_desc",data.company_detail.get(i).company_desc);
                        editorCompanyRegistration.putString("company_address",data.company_detail.get(i).company_address);
                        editorCompanyRegistration.putString("company_city",data.company_detail.get(i).company_city);
                        editorCompanyRegistration.putString(AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_state, data.company_detail.get(i).company_state);
                        editorCompanyRegistration.putString("company_are",data.company_detail.get(i).company_are);
                        editorCompanyRegistration.putString("company_pincode",data.company_detail.get(i).company_pincode);
                        editorCompanyRegistration.putString("company_mobile",data.company_detail.get(i).company_mobile);
                        editorCompanyRegistration.putString("company_phone",data.company_detail.get(i).company_phone);
                        editorCompanyRegistration.putString("company_email",data.company_detail.get(i).company_email);
                        editorCompanyRegistration.putString("company_website",data.company_detail.get(i).company_website);
                        editorCompanyRegistration.putString("company_photo",data.company_detail.get(i).company_photo);
                        editorCompanyRegistration.commit();
                    }
                }
                // Writes the keys that ProfileListActivity reads ("username", "user_surname",
                // "mobile", "image") along with the rest of the profile. MainActivity opens inside
                // this loop, so an empty list leaves the user on this screen with nothing saved.
                for (int i = 0; i < data.user_detail.size(); i++) {
                    editorUserLoginData.putString("userid", data.user_detail.get(i).userID);
                    editorUserLoginData.putString("username", data.user_detail.get(i).name);
                    editorUserLoginData.putString("email", data.user_detail.get(i).email);
                    editorUserLoginData.putString("mobile", data.user_detail.get(i).phone);
                    editorUserLoginData.putString("pincode", data.user_detail.get(i).pincode);
                    editorUserLoginData.putString("image", data.user_detail.get(i).image);
                    editorUserLoginData.putString("address", data.user_detail.get(i).address);
                    editorUserLoginData.putString("gam", data.user_detail.get(i).gam);
                    editorUserLoginData.putString("city", data.user_detail.get(i).city);
                    editorUserLoginData.putString("state", data.user_detail.get(i).state);
                    editorUserLoginData.putString("area", data.user_detail.get(i).area);
                    editorUserLoginData.putString("b_date", data.user_detail.get(i).birthdate);
                    editorUserLoginData.putString("gender", data.user_detail.get(i).gender);
                    editorUserLoginData.putString("education", data.user_detail.get(i).education);
                    editorUserLoginData.putString("married_status", data.user_detail.get(i).married_status);
                    editorUserLoginData.putString("occupation", data.user_detail.get(i).occupation);
                    editorUserLoginData.putString("blood_group", data.user_detail.get(i).blood_group);
                    editorUserLoginData.putString("user_surname", data.user_detail.get(i).user_surname);
                    editorUserLoginData.putString("display_mobile", data.user_detail.get(i).display_mobile);
                    editorUserLoginData.putString("cast", data.user_detail.get(i).cast);
                    // The synchronous commit makes sure the values are on disk before MainActivity
                    // starts.
                    editorUserLoginData.commit();
                    // Staring Login
                    Intent intent = new Intent(ResetNewPassword.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                    // Finishing here keeps this screen out of the back stack behind MainActivity.
                    finish();
                }
            }
            else if (data.msgcode.equals("1")) {
                Utils.showToastShort(data.message, ResetNewPassword.this);
            } else {
                Utils.showToastShort(data.message, ResetNewPassword.this);
            }
        }
    }
}
