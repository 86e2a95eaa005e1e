/*
 * Collects a mobile number and country code, sends them to the server through a Retrofit call, and
 * uses the reply to pick the next login screen. onCreate binds the views and resets the two public
 * static country fields, which other classes can also set; onResume shows the current code again.
 * Tapping login checks that the number is not empty and that a network is available, then runs
 * SendOtpOnMobile. Its onPostExecute opens the password screen, the email route, or the OTP
 * auto-verification screen carrying the returned OTP. No network, or a null reply, opens one of
 * two dialogs whose OK button retries the same task.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import retrofit.RestAdapter;

public class NewLoginOtp extends AppCompatActivity implements View.OnClickListener {
    TextView txtLogin;
    /**
     * Static, so one value is shared by every instance and is readable and writable from other
     * classes; the country picker screen is opened from onClick, and the value is shown again in
     * onResume.
     */
    public static String StrCountryCode = "+91";
    public static String StrCountryName = "India";
     TextView txtCountryCode;
    SharedPreferences prefBusinessData;
    /**
     * Holds the last number typed; SendOtpOnMobile reads it on its background thread and passes it
     * on as the "MOBILE" extra.
     */
    String STrMobile = "";
        EditText edtMobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_newlogin_otp);
            FetchXMLId();
        // Reset on every creation, so a code chosen during an earlier visit does not carry over
        // into a new instance.
        StrCountryCode = "+91";
        StrCountryName = "India";

        prefBusinessData = getApplicationContext().getSharedPreferences("UserBusinessPref", Context.MODE_PRIVATE);
        txtLogin.setOnClickListener(this);
        txtCountryCode.setOnClickListener(this);
        txtCountryCode.setText(StrCountryCode);
    }

    @Override
    protected void onResume() {
        super.onResume();

           // Re-read on every resume so a code set while this screen was paused, for example by
           // the country picker, shows up.
           txtCountryCode.setText(StrCountryCode);

    }

    private void FetchXMLId() {
        edtMobile = (EditText)findViewById(R.id.edtMobile);
        txtLogin = (TextView) findViewById(R.id.txtLogin);
   txtCountryCode = (TextView) findViewById(R.id.txtCountryCode);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtLogin:
            {
                        STrMobile = edtMobile.getText().toString();
                    // Only an empty field is rejected; a number made of spaces still goes to the
                    // server.
                    if (STrMobile.equalsIgnoreCase("")) {
                        Utils.showToastShort("Enter Mobile !", NewLoginOtp.this);
                    } else {
                        Utils.hideKeyboard(NewLoginOtp.this);
                        if (Utils.isNetworkAvailable(NewLoginOtp.this)) {
                            // An AsyncTask instance can execute only once, so each attempt builds
                            // a new one.
                            new SendOtpOnMobile().execute();
                        } else {
                            ShowNotFoundDialog();
                        }
                    }
            }
            break;
            case R.id.txtCountryCode:
                startActivity(new Intent(this, DisplyCountryCodeWithName.class));
                break;
        }
    }

    /**
     * Shown when there is no network before sending. Outside touches do not close it, so OK is the
     * only exit: it checks the network again and either starts the request or opens a fresh copy
     * of this dialog, then dismisses itself.
     */
    private void ShowNotFoundDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            final TextView btnOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(NewLoginOtp.this)) {
                        new SendOtpOnMobile().execute();
                    } else {
                        ShowNotFoundDialog();
                    }

                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shown when the request returned null. Unlike the no-network dialog it has a cancel button
     * and closes on an outside touch; OK retries or reopens itself.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            //adding button click event
            final TextView btnOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            final TextView btnCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //adding button click event
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(NewLoginOtp.this)) {
                        new SendOtpOnMobile().execute();
                    } else {
                        ShowRetryDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen instead of finishing, so this activity stays in its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @SuppressLint("StaticFieldLeak")
    private class SendOtpOnMobile extends AsyncTask<Void, Void, Api_Model> {
        /**
         * The progress dialog appears as soon as the task object is constructed on the UI thread,
         * before execute. onPostExecute dismisses it first on every path.
         */
        final ProgressDialog loading = ProgressDialog.show(NewLoginOtp.this, "", "Please wait...", false, false);
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built in onPreExecute, which runs before doInBackground, so the adapter is ready
            // when the background call uses it.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                IApiMethods apiService = restAdapter.create(IApiMethods.class);
                // Sends "login2", the number, "login" and the country code, with every remaining
                // argument an empty string. Any exception is logged and the method returns null,
                // which onPostExecute treats as a failed request.
                return apiService.SendLoginMobileNew("login2",STrMobile, "login", StrCountryCode,"", "", "", "", "", "", "","", "", "", "", "", "");

            } catch (Exception e) {
                Log.e("exception e", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Api_Model response) {
            loading.dismiss();

            if (response == null) {

                try {
                    ShowRetryDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Only msgcode "0" reaches the switch on response.type; any other code shows the
                // server's message as a toast and keeps the user here.
                if (response.msgcode.equals("0")) {
                    switch (response.type) {
                        case"password":
                            Intent intentTOpassword=new Intent(NewLoginOtp.this,EntrePasswordScreen.class);
                            intentTOpassword.putExtra("MOBILE",STrMobile);
                            startActivity(intentTOpassword);
                            break;
                        case"OtpViaEmail":
                            Intent intentViaEmail=new Intent(NewLoginOtp.this,LoginwithEmail.class);
                            intentViaEmail.putExtra("MOBILE",STrMobile);
                            intentViaEmail.putExtra("CountryCode",StrCountryCode);
                            intentViaEmail.putExtra("CountryName",StrCountryName);
                            startActivity(intentViaEmail);
                            break;
                        // Any type other than the two above, including an unexpected value, goes
                        // to the auto-verification screen along with the OTP from the reply.
                        default:
                            Intent loginintent=new Intent(NewLoginOtp.this,NewLoginOtpAutoVarification.class);
                            loginintent.putExtra("OTP",response.otp);
                            loginintent.putExtra("MOBILE",STrMobile);
                            startActivity(loginintent);
                            break;
                    }
                } else {
                    Utils.showToastShort(response.message, NewLoginOtp.this);
                }
            }
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the transition set in onCreate so that leaving this screen uses the reverse
        // animation.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
}
