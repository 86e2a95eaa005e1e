/*
 * Checks the three password fields on the UI thread, then sends the mobile number, the current
 * password and the new one to the "change_password" call on a background task behind a modal
 * progress dialog. Whenever the server replies, its message is shown as a toast, and the screen
 * closes only when msgcode is "0". A failed call or a rejected change leaves the fields filled so
 * the member can try again.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import retrofit.RestAdapter;

/**
 * Changes the signed-in member's password: the current one, then the new one twice.
 */
public class ResetPassword extends AppCompatActivity {

    EditText etOldPassword, etNewPassword, etConfirmPassword;
    String StrUser_Mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change Password");
        // Holds an empty string when no login is saved, and it is sent as is.
        StrUser_Mobile = getApplicationContext().getSharedPreferences("UserLogInPref", 0).getString("mobile", "");
        etOldPassword = (EditText) findViewById(R.id.etOldPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = etNewPassword.getText().toString();
                // The checks run in order: the current and new fields must both be non-empty, then
                // new must equal confirm, then a network must be present. For example, old "a",
                // new "b" and confirm "c" gives "Password does not match!". Nothing is trimmed, so
                // a field of spaces passes the first check.
                if (etOldPassword.getText().toString().isEmpty() || password.isEmpty()) {
                    Utils.showToastShort("Enter Password!", ResetPassword.this);
                } else if (!password.equals(etConfirmPassword.getText().toString())) {
                    Utils.showToastShort("Password does not match!", ResetPassword.this);
                } else if (Utils.isNetworkAvailable(ResetPassword.this)) {
                    // These arrive in doInBackground as passwords[0] (current) and passwords[1]
                    // (new), and that order must match the argument order of the API call.
                    new ChangePassword().execute(etOldPassword.getText().toString(), password);
                } else {
                    Utils.showToastShort("Please Check Your Internet Connection", ResetPassword.this);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class ChangePassword extends AsyncTask<String, Void, Api_Model> {
        /**
         * Shown when the task is constructed on the UI thread, before execute, and not cancelable,
         * so the member cannot submit again until onPostExecute dismisses it.
         */
        final ProgressDialog loading = ProgressDialog.show(ResetPassword.this, "", "Please wait...", false, false);

        @Override
        protected Api_Model doInBackground(String... passwords) {
            try {
                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
                // Any exception here, such as a network or parse failure, becomes null, which
                // onPostExecute reports with a generic toast.
                return restAdapter.create(IApiMethods.class).ChangePassword("change_password", StrUser_Mobile, passwords[0], passwords[1]);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            loading.dismiss();
            if (result == null) {
                Utils.showToastShort("Something wrong, Try Later !", ResetPassword.this);
            } else {
                Utils.showToastShort(result.message, ResetPassword.this);
                // Only "0" counts as success. A non-null result whose msgcode is null throws at
                // this comparison.
                if (result.msgcode.equals("0")) {
                    finish();
                }
            }
        }
    }
}
