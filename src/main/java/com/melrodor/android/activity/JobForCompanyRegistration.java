package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.util.AndroidMultiPartEntity;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.RestClient;
import com.melrodor.android.util.Utils;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Registers the signed-in member's company, the one that posts vacancies and browses job seekers.
 * The form and the logo go to the server in one multipart request; what was saved is kept in the
 * "CompanyRegistration" preferences under the keys sign-in stores, and the company's jobs screen
 * opens.
 */
public class JobForCompanyRegistration extends AppCompatActivity implements View.OnClickListener {

    static final int[] FIELDS = {R.id.edtCompanyName, R.id.edtCompanyDesc, R.id.edtCompanyAddress, R.id.edtCompanyArea,
            R.id.edtCompanyCity, R.id.edtCompanyState, R.id.edtCompanyPincode, R.id.edtCompanyMobile,
            R.id.edtCompanyPhone, R.id.edtCompanyEmail, R.id.edtCompanyWebsite};
    /** The server's name of each field, in the order of FIELDS. */
    static final String[] KEYS = {"company_name", "company_desc", "company_address", "company_are", "company_city",
            "company_state", "company_pincode", "company_mobile", "company_phone", "company_email", "company_website"};
    /** The preference each field is kept under, in the order of FIELDS. */
    static final String[] PREFS = {AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_name,
            AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_desc,
            AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_address,
            AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_are,
            AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_city,
            AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_state,
            AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_pincode,
            AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_mobile,
            AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_phone,
            AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_email,
            AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_website};
    /** Name, description, address, city, mobile and email must be given. */
    static final int[] REQUIRED = {0, 1, 2, 4, 7, 9};
    static final int PICK_PHOTO = 1;

    SharedPreferences prefCompanyRegistration;
    String StrUser_Mobile = "";
    ImageView imgCompanyPhoto;
    File photoFile;
    String[] values = new String[FIELDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_company_registration);
        getSupportActionBar().setTitle("Company Registration");
        StrUser_Mobile = getApplicationContext().getSharedPreferences("UserLogInPref", 0).getString("mobile", "");
        prefCompanyRegistration = getApplicationContext().getSharedPreferences("CompanyRegistration", MODE_PRIVATE);

        // The form starts with what is stored: nothing the first time, the company when editing.
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) findViewById(FIELDS[i])).setText(prefCompanyRegistration.getString(PREFS[i], ""));
        }
        imgCompanyPhoto = (ImageView) findViewById(R.id.imgCompanyPhoto);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ((TheDezine) getApplicationContext()).getImageLoader().displayImage(
                prefCompanyRegistration.getString(AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_photo, ""),
                imgCompanyPhoto, options);

        imgCompanyPhoto.setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgCompanyPhoto:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
                break;
            case R.id.btnSave:
                for (int i = 0; i < FIELDS.length; i++) {
                    values[i] = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
                }
                // Only the first missing field is reported, by its hint.
                for (int i : REQUIRED) {
                    if (values[i].isEmpty()) {
                        Utils.showToastShort("Enter " + ((EditText) findViewById(FIELDS[i])).getHint(), this);
                        return;
                    }
                }
                Utils.hideKeyboard(this);
                new SaveCompany().execute();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            photoFile = copyToCache(this, data.getData(), "company_photo.jpg");
            if (photoFile == null) {
                Utils.showToastShort("Could not read the photo", this);
                return;
            }
            imgCompanyPhoto.setImageBitmap(BitmapFactory.decodeFile(photoFile.getPath()));
        }
    }

    /** After a first registration the company's jobs screen opens in place of this form. */
    void afterSave() {
        startActivity(new Intent(this, JobForCompanyTab.class));
        finish();
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveCompany extends AsyncTask<Void, Void, Api_Model> {
        ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            loading = ProgressDialog.show(JobForCompanyRegistration.this, "", "Please wait...", false, false);
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            return upload("addedit_company", StrUser_Mobile, KEYS, values, "company_photo", photoFile);
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            loading.dismiss();
            if (result == null) {
                Utils.showToastShort("Something wrong, Try Later !", JobForCompanyRegistration.this);
            } else if (result.msgcode.equals("0")) {
                SharedPreferences.Editor editor = prefCompanyRegistration.edit();
                for (int i = 0; i < FIELDS.length; i++) {
                    editor.putString(PREFS[i], values[i]);
                }
                editor.putString(AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_photo,
                        result.company_detail.get(0).company_photo);
                editor.commit();
                Utils.showToastShort(result.message, JobForCompanyRegistration.this);
                afterSave();
            } else {
                Utils.showToastShort(result.message, JobForCompanyRegistration.this);
            }
        }
    }

    /**
     * Sends a registration form as one multipart request through AndroidMultiPartEntity: the
     * member's mobile, the fields, and the chosen file (if any) under fileKey. Null when it fails.
     */
    static Api_Model upload(String view, String mobile, String[] keys, String[] values, String fileKey, File file) {
        try {
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                @Override
                public void transferred() {
                }
            });
            ContentType text = ContentType.create("text/plain", "UTF-8");
            entity.addPart("mobile", new StringBody(mobile, text));
            for (int i = 0; i < keys.length; i++) {
                entity.addPart(keys[i], new StringBody(values[i], text));
            }
            if (file != null) {
                entity.addPart(fileKey, new FileBody(file));
            }
            RestClient client = new RestClient(AppConstant.API_URL + "/index.php?view=" + view);
            client.Execute(entity);
            return new Gson().fromJson(client.getResponse(), Api_Model.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Copies a picked document into the app's cache, where it can be sent as a file. Null when it fails. */
    static File copyToCache(Activity activity, Uri uri, String name) {
        File file = new File(activity.getCacheDir(), name);
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }
}
