/*
 * Reads the saved mobile number and, when a network is present, fetches the "payment" record for
 * it on a background task, then puts its expiry text and message into two labels. Without a
 * network only a toast appears, and the labels keep whatever text the layout gives them. The
 * contact button opens the contact screen whatever the fetch does.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import retrofit.RestAdapter;

/**
 * Where the dashboard sends a member whose membership has expired: the server's renewal details
 * and a way to the office. No payment is made here and nothing leads on to the home screen; the
 * dashboard lets the member in once the server's record is renewed.
 */
public class PaymentActivity extends AppCompatActivity {

    TextView txtExpired, txtMessage;
    String StrUser_Mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        getSupportActionBar().setTitle("Membership");
        // Holds an empty string when no login is saved, and the request is still sent with it.
        StrUser_Mobile = getApplicationContext().getSharedPreferences("UserLogInPref", 0).getString("mobile", "");
        txtExpired = (TextView) findViewById(R.id.txtExpired);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        findViewById(R.id.btnContactUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PaymentActivity.this, ContactUsActivity.class));
            }
        });
        if (Utils.isNetworkAvailable(PaymentActivity.this)) {
            new GetPaymentDetail().execute();
        } else {
            Utils.showToastShort("Please Check Your Internet Connection", PaymentActivity.this);
        }
    }

    /**
     * A non-static inner task, so it can read StrUser_Mobile and write the two labels of the
     * enclosing activity directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetPaymentDetail extends AsyncTask<Void, Void, Api_Model> {

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                // Any exception from building the adapter or making the call, including network
                // and parse failures, becomes a null result, so onPostExecute has a single failure
                // case to handle.
                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
                return restAdapter.create(IApiMethods.class).GetPaymentDetail("payment", StrUser_Mobile);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            if (result == null) {
                Utils.showToastShort("Something wrong, Try Later !", PaymentActivity.this);
            } else {
                // The fields are shown as the server sent them and msgcode is not checked, so an
                // error reply shows its own text in these labels.
                txtExpired.setText(result.account_expire_msg);
                txtMessage.setText(result.message);
            }
        }
    }
}
