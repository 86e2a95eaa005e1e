package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import retrofit.RestAdapter;

/**
 * Shows the community office's contact details from the server; a tap calls, mails or opens the
 * web site.
 */
public class ContactUsActivity extends AppCompatActivity {

    TextView txtPhone, txtEmail, txtAddress, txtTime, txtWebsite;
    Api_Model.contact contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Contact Us");
        }
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtWebsite = (TextView) findViewById(R.id.txtWebsite);

        txtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact == null) return;
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.call)));
            }
        });
        txtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact == null) return;
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact.email));
                intent.putExtra(Intent.EXTRA_SUBJECT, contact.email_subject);
                intent.putExtra(Intent.EXTRA_TEXT, contact.email_message);
                intent.putExtra(Intent.EXTRA_CC, new String[]{contact.email_cc});
                startActivity(intent);
            }
        });
        txtWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact == null) return;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(contact.website)));
            }
        });

        if (Utils.isNetworkAvailable(ContactUsActivity.this)) {
            new GetContact().execute();
        } else {
            Utils.showToastShort("Please Check Your Internet Connection", ContactUsActivity.this);
        }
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
    private class GetContact extends AsyncTask<Void, Void, Api_Model> {

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
                return restAdapter.create(IApiMethods.class).GetContactUs("contact");
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            if (result == null) {
                Utils.showToastShort("Something wrong, Try Later !", ContactUsActivity.this);
            } else if (result.msgcode.equals("0") && result.contact != null && !result.contact.isEmpty()) {
                contact = result.contact.get(0);
                txtPhone.setText(contact.phone);
                txtEmail.setText(contact.email);
                txtAddress.setText(contact.address);
                txtTime.setText(contact.time);
                txtWebsite.setText(contact.website);
            } else {
                Utils.showToastShort(result.message, ContactUsActivity.this);
            }
        }
    }
}
