/*
 * Shows the stored office address for reading only, then sends the trimmed subject and message,
 * with the member's mobile number, to the "write_to_us" call on a background task behind a modal
 * progress dialog. The server's reply is shown as a toast and closes the screen when msgcode is
 * "0". A failed call leaves the typed text in place for another try.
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
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import retrofit.RestAdapter;

/**
 * A message from the member to the community office, whose address the dashboard stored as
 * "contact_email"; the server passes it on.
 */
public class WriteToUsActivity extends AppCompatActivity {

    EditText etSubject, etMessage;
    String StrUser_Mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_to_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Write To Us");
        // Both values come from the same preferences, and a missing key gives an empty string, so
        // the label can read just "To: ".
        StrUser_Mobile = getApplicationContext().getSharedPreferences("UserLogInPref", 0).getString("mobile", "");
        ((TextView) findViewById(R.id.txtTo)).setText("To: " + getApplicationContext().getSharedPreferences("UserLogInPref", 0).getString("contact_email", ""));
        etSubject = (EditText) findViewById(R.id.etSubject);
        etMessage = (EditText) findViewById(R.id.etMessage);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the message is required. An empty or all-space subject is sent as an empty
                // string, and a message of "  hi " is sent as "hi".
                if (etMessage.getText().toString().trim().isEmpty()) {
                    Utils.showToastShort("Enter Message!", WriteToUsActivity.this);
                } else if (Utils.isNetworkAvailable(WriteToUsActivity.this)) {
                    // mail[0] is the subject and mail[1] the message, in the order the API call
                    // takes them.
                    new SendMessage().execute(etSubject.getText().toString().trim(), etMessage.getText().toString().trim());
                } else {
                    Utils.showToastShort("Please Check Your Internet Connection", WriteToUsActivity.this);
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
    private class SendMessage extends AsyncTask<String, Void, Api_Model> {
        /**
         * Shown when the task is constructed on the UI thread and not cancelable, which blocks a
         * second send until onPostExecute dismisses it.
         */
        final ProgressDialog loading = ProgressDialog.show(WriteToUsActivity.this, "", "Please wait...", false, false);

        @Override
        protected Api_Model doInBackground(String... mail) {
            try {
                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
                // Any exception, such as a network or parse failure, becomes null and is reported
                // with a generic toast.
                return restAdapter.create(IApiMethods.class).WriteToUs("write_to_us", StrUser_Mobile, mail[0], mail[1]);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            loading.dismiss();
            if (result == null) {
                Utils.showToastShort("Something wrong, Try Later !", WriteToUsActivity.this);
            } else {
                Utils.showToastShort(result.message, WriteToUsActivity.this);
                // Only "0" closes the screen. Any other code keeps the subject and message fields
                // as they were.
                if (result.msgcode.equals("0")) {
                    finish();
                }
            }
        }
    }
}
