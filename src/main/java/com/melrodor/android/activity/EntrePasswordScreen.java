/*
 * Password step of a login flow that reuses a mobile number passed in from the previous screen.
 * Tapping the login button sends that number and the typed password to the API on a background
 * task. On success, the returned user, business, job-seeker and company profiles are written into
 * four private SharedPreferences files and MainActivity is opened. The forgot-password link shows
 * a confirmation dialog that asks the API to send the password to the same number. Both requests
 * share one retry dialog, and the isForgotPassRetry flag, set before that dialog is shown, decides
 * which request its OK button repeats.
 */
package com.melrodor.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import retrofit.RestAdapter;

public class EntrePasswordScreen extends AppCompatActivity implements View.OnClickListener {
    /**
     * This field holds the password input; onClick reads its trimmed text into STrPassword.
     */
    EditText edtMobile;
    TextView txtLogin, txtForgotPass;
    /**
     * StrStrLastMOBILE comes from the "MOBILE" intent extra and stays empty if the activity was
     * started without extras. STrPassword is filled only when login is tapped. Both are read later
     * by the background tasks.
     */
    String STrPassword = "", StrStrLastMOBILE = "";
    /**
     * True makes the retry dialog repeat the forgot-password request, false the login request.
     * Each caller of ShowRetryDialog sets it first, except the dialog's own nested reopen, which
     * keeps the current value.
     */
    boolean isForgotPassRetry = false;
    /**
     * One preferences file per profile kind. The editors are created once in onCreate and reused
     * by the login task, and each commit writes synchronously.
     */
    SharedPreferences prefUserLoginData, prefUserJobSeeker, prefBusinessData, prefCompanyRegistration;
    SharedPreferences.Editor editorUserLoginData, editorUserJobSeeker, editorBusinessData, editorCompanyRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry animation for this screen; onPause applies the matching exit animation.
        overridePendingTransition(R.anim.activity_open_translate,
                R.anim.activity_close_scale);
        setContentView(R.layout.activity_enter_password);

        // The views must be looked up before the click listeners at the end of this method are
        // attached, or txtLogin and txtForgotPass would still be null there.
        FetchXMLId();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // getString returns null when the extra is absent, so this field can become null even
            // though it starts as an empty string.
            StrStrLastMOBILE = b.getString("MOBILE");
        }
        // Uses the application context, so these are the same named files that other screens open.
        prefUserLoginData = this.getApplicationContext().getSharedPreferences("UserLogInPref",MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();

        prefBusinessData = this.getApplicationContext().getSharedPreferences("UserBusinessPref", MODE_PRIVATE);
        editorBusinessData = prefBusinessData.edit();

        prefUserJobSeeker = this.getApplicationContext().getSharedPreferences("UserJobseeker", MODE_PRIVATE);
        editorUserJobSeeker = prefUserJobSeeker.edit();

        prefCompanyRegistration = this.getApplicationContext().getSharedPreferences("CompanyRegistration", MODE_PRIVATE);
        editorCompanyRegistration = prefCompanyRegistration.edit();

        // Both views route to onClick, which switches on the view id.
        txtLogin.setOnClickListener(this);
        txtForgotPass.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void FetchXMLId() {
        edtMobile = (EditText) findViewById(R.id.edtMobile);
        txtLogin = (TextView) findViewById(R.id.txtLogin);
        txtForgotPass = (TextView) findViewById(R.id.txtForgotPass);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtForgotPass:
                CreateJobAlertDailogDialog();
                break;

            case R.id.txtLogin:
                // The text is trimmed, so a password made only of spaces counts as empty and gets
                // a toast instead of being sent.
                STrPassword = edtMobile.getText().toString().trim();
                if (STrPassword.equalsIgnoreCase("")) {
                    Utils.showToastShort("Enter Password", EntrePasswordScreen.this);
                } else {
                    // The network is checked before the task starts. When offline, the no-data
                    // dialog is shown instead, and its button retries only the login.
                    if (Utils.isNetworkAvailable(EntrePasswordScreen.this)) {
                        new SendPasswordAsynTask().execute();
                    } else {
                        ShowNodatFoundDialog();
                    }
                }
                break;
        }
    }

    /**
     * Builds the forgot-password confirmation from a custom layout. It is not cancelable, so it
     * closes only through the close area or the send button. Any exception while building it is
     * swallowed, and the dialog then simply does not appear.
     */
    private void CreateJobAlertDailogDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater li = getLayoutInflater();
            View v = li.inflate(R.layout.dialog_forgot_password, null);
            builder.setView(v);
            final AlertDialog popUp = builder.create();
            popUp.setCancelable(false);
            popUp.show();
            TextView txtMobile = (TextView) v.findViewById(R.id.txtPermissionMsg);
            TextView txtMessage = (TextView) v.findViewById(R.id.txtMessage);
            TextView txtDialogok = (TextView) v.findViewById(R.id.txtDialogOk);
            LinearLayout linearClose = (LinearLayout) v.findViewById(R.id.linearClose);

            // Shows the number the password will be sent to, taken from the intent extra.
            txtMobile.setText(StrStrLastMOBILE);
            txtMessage.setText("નમસ્કાર ! તમારી વિનંતી પ્રમાણે પાસવર્ડ ઉપર દર્શાવેલ મોબાઈલ નંબર પર મોકલવા માં આવશે.\n\nHello! As per your request we will send your password on above registered mobile number. Please login with same. ");
            txtDialogok.setText("Send Password");

            linearClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popUp.dismiss();
                }
            });

            txtDialogok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissed before the network check, so either the progress dialog or the
                    // retry dialog replaces it.
                    popUp.dismiss();
                    if (Utils.isNetworkAvailable(EntrePasswordScreen.this)) {
                        new SendOtponMobile().execute();
                    } else {
                        // Marks the retry dialog to repeat the forgot-password request rather than
                        // the login.
                        isForgotPassRetry = true;
                        ShowRetryDialog();
                    }
                }
            });
            popUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        catch (Exception e){

        }
    }

    /**
     * Login request. Creating the task shows a non-cancelable progress dialog, because the field
     * initializer runs when the task is constructed on the UI thread. onPreExecute builds the
     * adapter, doInBackground makes the blocking call, and onPostExecute dismisses the dialog and
     * handles the reply.
     */
    private class SendPasswordAsynTask extends AsyncTask<Void, Void, Api_Model> {
        final ProgressDialog loading = ProgressDialog.show(EntrePasswordScreen.this, "", "Please wait...", false, false);
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // Built per task, so each attempt uses a fresh adapter pointed at AppConstant.API_URL.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            Api_Model response = null;
            try {
                IApiMethods api_interface = restAdapter.create(IApiMethods.class);
                // Sends fixed action strings with the stored mobile number and the password
                // captured at tap time. The call blocks this background thread until the reply is
                // parsed.
                response = api_interface.SendLoginPassword("login1", "login_pass", StrStrLastMOBILE, STrPassword);
            } catch (Exception e) {
                // Any failure is only logged and leaves response null, which onPostExecute treats
                // as a reason to offer a retry.
                Log.i("exception e", e.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            // Dismissed first on every path, so the screen is never left blocked by the progress
            // dialog.
            loading.dismiss();
            // Null means the call failed. The flag is cleared so that Retry repeats the login.
            if (result == null) {
                isForgotPassRetry = false;
                ShowRetryDialog();
            } else if (result.msgcode.equals("0")) {
                // Successful login: cache the returned profiles, then open the main screen
                if(result.business.equalsIgnoreCase("Yes")) {
                    // Every entry writes the same keys, so with several entries the last one's
                    // values remain. commit runs once per entry.
                    for (Api_Model.business_detail d : result.business_detail) {
                        editorBusinessData.putString("image",d.image);
                        editorBusinessData.putString("company_name", d.company_name);
                        editorBusinessData.putString("website", d.website);
                        editorBusinessData.putString("company_email", d.company_email);
                        editorBusinessData.putString("company_phone", d.company_phone);
                        editorBusinessData.putString("display_number", d.display_number);
                        editorBusinessData.putString("company_pincode", d.company_pincode);
                        editorBusinessData.putString("company_address", d.company_address);
                        editorBusinessData.putString("company_city", d.company_city);
                        // State is stored under a prefixed key, unlike the other fields in this
                        // file.
                        editorBusinessData.putString("BUSINESS_company_state", d.state);
                        editorBusinessData.putString("company_area", d.company_area);
                        editorBusinessData.putString("position", d.position);
                        editorBusinessData.putString("category", d.category);
                        editorBusinessData.putString("desc", d.desc);
                        editorBusinessData.putString("total_exp", d.total_exp);
                        editorBusinessData.putString("subcategory", d.subcategory);
                        editorBusinessData.putString("company_phone1", d.company_phone1);
                        editorBusinessData.commit();
                    }
                }
                // Saved only when the job flag is "Yes" (case-insensitive); otherwise the
                // job-seeker file keeps whatever it already held.
                if(result.job.equalsIgnoreCase("Yes")) {
                    for (Api_Model.job_detail job_d : result.job_detail) {
                        editorUserJobSeeker.putString("job_name", job_d.name);
                        editorUserJobSeeker.putString("job_mobile", job_d.mobile);
                        editorUserJobSeeker.putString("job_email", job_d.email);
                        editorUserJobSeeker.putString("job_bdate", job_d.bday);
                        editorUserJobSeeker.putString("job_gender", job_d.gender);
                        editorUserJobSeeker.putString("job_education", job_d.education);
                        editorUserJobSeeker.putString("job_field", job_d.field);
                        editorUserJobSeeker.putString("job_tital", job_d.tital);
                        editorUserJobSeeker.putString("job_exp", job_d.exp);
                        editorUserJobSeeker.putString("job_file", job_d.file);
                        editorUserJobSeeker.putString("job_address", job_d.address);
                        editorUserJobSeeker.putString("job_city", job_d.city);
                        editorUserJobSeeker.putString("BUSINESS_job_state", job_d.state);
                        editorUserJobSeeker.putString("job_area", job_d.area);
                        editorUserJobSeeker.putString("job_pincode", job_d.pincode);
                        editorUserJobSeeker.putString("job_status", job_d.status);
                        editorUserJobSeeker.putString("job_skill", job_d.job_skill);
                        editorUserJobSeeker.commit();
                    }
                }

                // The state value goes under a shared constant key, and the area value under
                // "company_are"; code reading this file must use the same keys.
                if(result.company.equalsIgnoreCase("Yes")) {
                    for (Api_Model.company_detail company_d : result.company_detail) {
                        editorCompanyRegistration.putString("company_name",company_d.company_name);
                        editorCompanyRegistration.putString("company_desc",company_d.company_desc);
                        editorCompanyRegistration.putString("company_address",company_d.company_address);
                        editorCompanyRegistration.putString("company_city",company_d.company_city);
                        editorCompanyRegistration.putString(AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_state, company_d.company_state);
                        editorCompanyRegistration.putString("company_are",company_d.company_are);
                        editorCompanyRegistration.putString("company_pincode",company_d.company_pincode);
                        editorCompanyRegistration.putString("company_mobile",company_d.company_mobile);
                        editorCompanyRegistration.putString("company_phone",company_d.company_phone);
                        editorCompanyRegistration.putString("company_email",company_d.company_email);
                        editorCompanyRegistration.putString("company_website",company_d.company_website);
                        editorCompanyRegistration.putString("company_photo",company_d.company_photo);
                        editorCompanyRegistration.commit();
                    }
                }


                    // User details are saved without any Yes check, unlike the three blocks above.
                    for (Api_Model.user_detail d : result.user_detail) {
                        editorUserLoginData.putString("userid", d.userID);
                        editorUserLoginData.putString("username", d.name);
                        editorUserLoginData.putString("email", d.email);
                        editorUserLoginData.putString("mobile", d.phone);
                        editorUserLoginData.putString("pincode", d.pincode);
                        editorUserLoginData.putString("image", d.image);
                        editorUserLoginData.putString("address", d.address);
                        editorUserLoginData.putString("gam", d.gam);
                        editorUserLoginData.putString("city", d.city);
                        editorUserLoginData.putString("state", d.state);
                        editorUserLoginData.putString("area", d.area);
                        editorUserLoginData.putString("b_date", d.birthdate);
                        editorUserLoginData.putString("gender", d.gender);
                        editorUserLoginData.putString("education", d.education);
                        editorUserLoginData.putString("married_status", d.married_status);
                        editorUserLoginData.putString("occupation", d.occupation);
                        editorUserLoginData.putString("blood_group", d.blood_group);
                        editorUserLoginData.putString("user_surname", d.user_surname);
                        editorUserLoginData.putString("display_mobile", d.display_mobile);
                        editorUserLoginData.putString("cast", d.cast);
                        editorUserLoginData.commit();
                        // After the user data is committed, this screen is finished and
                        // MainActivity is opened from inside the loop, so this runs once per
                        // user_detail entry. With an empty list, the user stays on this screen
                        // with no message.
                        finish();
                        Intent intent = new Intent(EntrePasswordScreen.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } else {
                // Any msgcode other than "0" means the login was rejected. The server's message is
                // shown, and the user can edit the password and tap login again.
                Utils.showToastShort(result.message, EntrePasswordScreen.this);
            }
        }
    }


    /**
     * Forgot-password request, with the same lifecycle as the login task: progress dialog on
     * creation, adapter in onPreExecute, blocking call in the background.
     */
    private class SendOtponMobile extends AsyncTask<Void, Void, Api_Model> {
        final ProgressDialog loading = ProgressDialog.show(EntrePasswordScreen.this, "", "Please wait...", false, false);
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            Api_Model response = null;
            try {
                IApiMethods api_interface = restAdapter.create(IApiMethods.class);
                // Only the mobile number from the intent is sent; nothing typed on this screen is
                // used.
                response = api_interface.SendOtpForgotPassword("forget_pass" , StrStrLastMOBILE);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            loading.dismiss();
            // On failure the flag is set again, so Retry repeats this request.
            if (result == null) {
                isForgotPassRetry = true;
                ShowRetryDialog();
            } else if (result.msgcode.equals("0")) {
                Utils.showToastShort(result.message, EntrePasswordScreen.this);
            } else {
                Utils.showToastShort(result.message, EntrePasswordScreen.this);
            }
        }
    }

    /**
     * Shown when login is tapped while offline. Its only button retries the login if the network
     * is back, or otherwise opens a fresh copy of this dialog. Either way the current one is
     * dismissed, so only one stays visible. Touches outside do not close it, and any exception
     * while building it is swallowed.
     */
    private void ShowNodatFoundDialog() {

        try{
        final Dialog dialog = new Dialog(EntrePasswordScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_nodata_found);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

        txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(EntrePasswordScreen.this)) {
                    new SendPasswordAsynTask().execute();

                } else {
                    ShowNodatFoundDialog();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        }catch (Exception e){

        }

    }

    private void ShowRetryDialog() {
        try{
        final Dialog dialog = new Dialog(EntrePasswordScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_internet_not_found);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow();
        // Unlike the no-data dialog, this one closes on an outside touch and also has a cancel
        // button.
        dialog.setCanceledOnTouchOutside(true);
        TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
        TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
        txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button retries the request that led to this dialog.
                if (Utils.isNetworkAvailable(EntrePasswordScreen.this)) {
                    // Reads the flag at tap time, so it repeats whichever request last set it.
                    if (isForgotPassRetry) {
                        new SendOtponMobile().execute();
                    } else {
                        new SendPasswordAsynTask().execute();
                    }
                } else {
                    // Still offline, so a new copy opens. The flag is untouched, so the same
                    // request stays selected.
                    ShowRetryDialog();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        }catch (Exception e){

        }
    }

    /**
     * Back does not return through the activity stack. This screen is finished and the OTP login
     * screen is started fresh.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(EntrePasswordScreen.this, NewLoginOtp.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Exit animation applied whenever the activity pauses, pairing with the entry animation
        // set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale,
                R.anim.activity_close_translate);
    }
}
