/*
 * Second login step: the user enters an email, and the app asks the server through Retrofit to
 * send an OTP to it for the mobile number passed from the previous screen. On msgcode "0" it
 * finishes and opens NewLoginMenualEnterOTP with the returned OTP and the mobile number; any other
 * code only shows the server's message. A failed call opens a retry dialog, and no network opens a
 * no-data dialog whose button retries. Back returns to NewLoginOtp.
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
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import retrofit.RestAdapter;

public class LoginwithEmail extends AppCompatActivity implements View.OnClickListener {

    TextView txtMobile,txtLogin;
    /**
     * The last three come from the launching intent's extras; StredtEmail is set on each login tap
     * and read by SendOtpViaEmail.
     */
    String StredtEmail="",StrStrLastMOBILE="",StrStrLastCountryCode="",StrStrLastCountryName="";
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    EditText edtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_newlogin_using_email);
        FetchXMLId();
        Bundle extras = getIntent().getExtras();
        // Without extras the values stay "", so txtMobile shows only a space.
        if (extras != null) {
            StrStrLastMOBILE = extras.getString("MOBILE");
            StrStrLastCountryCode = extras.getString("CountryCode");
            StrStrLastCountryName = extras.getString("CountryName");
        }

        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        // Shows the country code and mobile number from the previous screen, separated by a space.
        txtMobile.setText(StrStrLastCountryCode+ " "+StrStrLastMOBILE);
        txtLogin.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void FetchXMLId() {
        txtMobile = (TextView)findViewById(R.id.txtMobile);
        edtEmail = (EditText)findViewById(R.id.edtEmail);
        txtLogin  = (TextView)findViewById(R.id.txtLogin);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtLogin:
                StredtEmail = edtEmail.getText().toString();
                // Only an empty field is rejected; the address format is not checked here.
                if (StredtEmail.equalsIgnoreCase("")){
                    Utils.showToastShort("Enter Email !",LoginwithEmail.this);
                }else{
                    Utils.hideKeyboard(LoginwithEmail.this);
                    // The OTP request starts only when a network is available; otherwise the
                    // no-data dialog offers a retry.
                    if(Utils.isNetworkAvailable(LoginwithEmail.this)){
                        new SendOtpViaEmail().execute();
                    }else {
                        ShowNodatFoundDialog();
                    }

                }
                break;
        }
    }
    /**
     * Its button checks the network again: if available it starts the OTP request, if not it opens
     * a new copy of this dialog before closing the current one; touching outside does not close
     * it.
     */
    private void ShowNodatFoundDialog() {
        try {
            final Dialog dialog = new Dialog(LoginwithEmail.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(false);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utils.isNetworkAvailable(LoginwithEmail.this)){
                        new SendOtpViaEmail().execute();
                    }else {
                        ShowNodatFoundDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }
    /**
     * Shown after the OTP call returns null; Cancel only closes it, while OK retries the call when
     * online or opens a fresh copy of this dialog.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(LoginwithEmail.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(true);
            final TextView txtDialogRetryOk, txtDialogRetryCancel;
            txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utils.isNetworkAvailable(LoginwithEmail.this)){
                        new SendOtpViaEmail().execute();
                    }else {
                        ShowRetryDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch (Exception e) {

        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Plays the closing animations when the screen is paused.
        overridePendingTransition(R.anim.activity_open_scale,
                R.anim.activity_close_translate);
    }

    /**
     * Finishes this screen and opens NewLoginOtp again instead of relying on the back stack.
     */
    @Override
    public void onBackPressed() {
        LoginwithEmail.this.finish();
        Intent mIntent=new Intent(LoginwithEmail.this,NewLoginOtp.class);
        startActivity(mIntent);
    }

    /**
     * Sends the OTP request on a background thread; the progress dialog is created in the field
     * initializer, so it appears as soon as the task is constructed on the UI thread, before
     * onPreExecute.
     */
    private class SendOtpViaEmail extends AsyncTask<Void, Void, Api_Model> {
        final ProgressDialog loading = ProgressDialog.show(LoginwithEmail.this,"","Please wait...",false,false);
        RestAdapter restAdapter;
        @Override
        protected void onPreExecute() {
            // A new adapter is built for each task against AppConstant.API_URL.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();

        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                IApiMethods mIApiMethods = restAdapter.create(IApiMethods.class);
                // Synchronous Retrofit call with action "email_otp", the mobile number and the
                // entered email; any exception becomes null, which onPostExecute turns into the
                // retry dialog.
                return mIApiMethods.SendOtpOnMail("email_otp", StrStrLastMOBILE, StredtEmail);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }


        @Override
        protected void onPostExecute(Api_Model files) {
            loading.dismiss();
            if (files == null) {
                try {
                    ShowRetryDialog();
                } catch (Exception e) {
                }
            } else {
                // msgcode "0" means the OTP was sent; the returned OTP is handed to the next
                // screen for checking.
                if (files.msgcode.equals("0")) {
                    Utils.showToastShort(files.message, LoginwithEmail.this);
                    // This screen is finished before the OTP screen starts, so back from there
                    // does not return here.
                    LoginwithEmail.this.finish();
                    Intent iNewLoginOtpEmailOtp = new Intent(getApplicationContext(), NewLoginMenualEnterOTP.class);
                    iNewLoginOtpEmailOtp.putExtra("ThisOtp", files.otp);
                    iNewLoginOtpEmailOtp.putExtra("ThisMobile", StrStrLastMOBILE);
                    startActivity(iNewLoginOtpEmailOtp);
                } else {
                    Utils.showToastShort(files.message, LoginwithEmail.this);
                }
            }
        }
    }
}
