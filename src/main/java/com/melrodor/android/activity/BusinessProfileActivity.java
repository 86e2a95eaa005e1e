package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.util.AndroidMultiPartEntity;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.RestClient;
import com.melrodor.android.util.Utils;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import retrofit.RestAdapter;

/**
 * Adds and edits the member's work profile. The field/area and profession come back from
 * SelectCategorySelection, the state and city from StateCitySelection, through the static fields
 * below. The profile and its image go to the server in one multipart request; what the server
 * keeps is then written to "UserBusinessPref", which the My tab shows.
 */
public class BusinessProfileActivity extends AppCompatActivity implements View.OnClickListener {

    public static String StrStateName = "";
    public static String StrCityName = "";
    public static String StredtFieldArea = "";
    public static String StredtProfession = "";

    private static final int PICK_IMAGE = 11;

    ImageView imgBusinessImage;
    EditText edtCompanyName, edtPosition, edtTotalExp, edtDesc, edtCompanyEmail, edtCompanyPhone, edtCompanyPhone1,
            edtAddress, edtArea, edtPincode, edtWebsite;
    CheckBox chkDisplayNumber;
    TextView txtFieldArea, txtCityState;
    Button btnSave;

    SharedPreferences prefUserLoginData, prefBusinessData;
    SharedPreferences.Editor editorBusinessData;
    String StrUser_Mobile;
    Uri ImageUri;
    ArrayList<String> ArrListCategoryId = new ArrayList<>();
    ArrayList<String> ArrListCategoryName = new ArrayList<>();
    ArrayList<String> ArrListStateId = new ArrayList<>();
    ArrayList<String> ArrListStateName = new ArrayList<>();
    ImageLoader imageLoader;
    DisplayImageOptions options;

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_profile);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Work Profile");

        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");
        prefBusinessData = getSharedPreferences("UserBusinessPref", 0);
        editorBusinessData = prefBusinessData.edit();

        imageLoader = ((TheDezine) getApplicationContext()).getImageLoader();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image).showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image).bitmapConfig(Bitmap.Config.RGB_565).build();

        FetchXMLId();

        // An existing profile is edited in place: the form starts from what is stored.
        edtCompanyName.setText(prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_company_name, ""));
        edtPosition.setText(prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_position, ""));
        edtTotalExp.setText(prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_TotalExp, ""));
        edtDesc.setText(prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_desc, ""));
        edtCompanyEmail.setText(prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_company_email, ""));
        edtCompanyPhone.setText(prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_company_phone, ""));
        edtCompanyPhone1.setText(prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_company_phone1, ""));
        chkDisplayNumber.setChecked(prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_display_number, "Yes").equalsIgnoreCase("Yes"));
        edtAddress.setText(prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_company_address, ""));
        edtArea.setText(prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_company_area, ""));
        edtPincode.setText(prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_company_pincode, ""));
        edtWebsite.setText(prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_website, ""));
        StredtFieldArea = prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_category, "");
        StredtProfession = prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_subcategory, "");
        StrCityName = prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_company_city, "");
        StrStateName = prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_company_state, "");
        imageLoader.displayImage(prefBusinessData.getString(AppConstant.EXTRA_BUSINESS_image, ""), imgBusinessImage, options);

        imgBusinessImage.setOnClickListener(this);
        txtFieldArea.setOnClickListener(this);
        txtCityState.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        if (Utils.isNetworkAvailable(this)) {
            new GetCategoryArray().execute();
        } else {
            Utils.showToastShort("No Internet Connection !", this);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        // The pickers publish their choice through the static fields, as LoginActivity reads them.
        if (!StredtFieldArea.equalsIgnoreCase("")) {
            txtFieldArea.setText(StredtFieldArea + " - " + StredtProfession);
        } else {
            txtFieldArea.setText("");
        }
        if (!StrCityName.equalsIgnoreCase("")) {
            txtCityState.setText(StrStateName.equalsIgnoreCase("") ? StrCityName : StrCityName + ", " + StrStateName);
        } else {
            txtCityState.setText("");
        }
    }

    private void FetchXMLId() {
        imgBusinessImage = (ImageView) findViewById(R.id.imgBusinessImage);
        edtCompanyName = (EditText) findViewById(R.id.edtCompanyName);
        edtPosition = (EditText) findViewById(R.id.edtPosition);
        edtTotalExp = (EditText) findViewById(R.id.edtTotalExp);
        edtDesc = (EditText) findViewById(R.id.edtDesc);
        edtCompanyEmail = (EditText) findViewById(R.id.edtCompanyEmail);
        edtCompanyPhone = (EditText) findViewById(R.id.edtCompanyPhone);
        edtCompanyPhone1 = (EditText) findViewById(R.id.edtCompanyPhone1);
        chkDisplayNumber = (CheckBox) findViewById(R.id.chkDisplayNumber);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtArea = (EditText) findViewById(R.id.edtArea);
        edtPincode = (EditText) findViewById(R.id.edtPincode);
        edtWebsite = (EditText) findViewById(R.id.edtWebsite);
        txtFieldArea = (TextView) findViewById(R.id.txtFieldArea);
        txtCityState = (TextView) findViewById(R.id.txtCityState);
        btnSave = (Button) findViewById(R.id.btnSave);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBusinessImage:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;
            case R.id.txtFieldArea:
                if (ArrListCategoryId.size() > 0) {
                    Intent intent = new Intent(this, SelectCategorySelection.class);
                    intent.putStringArrayListExtra("select_category_name", ArrListCategoryName);
                    intent.putStringArrayListExtra("select_category_id", ArrListCategoryId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Utils.showToastShort("Wait... We are getting data !", this);
                }
                break;
            case R.id.txtCityState:
                if (ArrListStateId.size() > 0) {
                    // StateCitySelection reads the names from "select_state_id" and the ids from
                    // "select_state_name", as LoginActivity passes them.
                    Intent intent = new Intent(this, StateCitySelection.class);
                    intent.putStringArrayListExtra("select_state_id", ArrListStateName);
                    intent.putStringArrayListExtra("select_state_name", ArrListStateId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Utils.showToastShort("Wait... We are getting data !", this);
                }
                break;
            case R.id.btnSave:
                Utils.hideKeyboard(this);
                if (edtCompanyName.getText().toString().trim().equalsIgnoreCase("")) {
                    Utils.showToastShort("Enter Company Name !", this);
                } else if (Utils.isNetworkAvailable(this)) {
                    new SaveBusinessProfile().execute();
                } else {
                    Utils.showToastShort("No Internet Connection !", this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            ImageUri = data.getData();
            imageLoader.displayImage(ImageUri.toString(), imgBusinessImage, options);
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

    /** The field/area list and the state list for the two pickers. */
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
                return restAdapter.create(IApiMethods.class).GetCategorylist("category", StrUser_Mobile);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model apiModel) {
            if (apiModel == null) {
                Utils.showToastShort("Something wrong, Try Later !", BusinessProfileActivity.this);
            } else if (apiModel.msgcode.equals("0")) {
                try {
                    for (Api_Model.state_list state : apiModel.state_list) {
                        ArrListStateId.add(state.SR);
                        ArrListStateName.add(state.name);
                    }
                    for (Api_Model.category_list category : apiModel.category_list) {
                        ArrListCategoryId.add(category.ID);
                        ArrListCategoryName.add(category.name);
                    }
                } catch (Exception e) {
                    Log.e("Err", "" + e.getMessage());
                }
            }
        }
    }

    /** Sends the form and the picked image as one multipart request and keeps what the server saved. */
    @SuppressLint("StaticFieldLeak")
    private class SaveBusinessProfile extends AsyncTask<Void, Void, Api_Model> {
        final ProgressDialog loading = ProgressDialog.show(BusinessProfileActivity.this, "", "Please wait...", false, false);
        AndroidMultiPartEntity entity;

        @Override
        protected void onPreExecute() {
            entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                @Override
                public void transferred() {
                }
            });
            ContentType text = ContentType.TEXT_PLAIN.withCharset("UTF-8");
            entity.addPart(AppConstant.EXTRA_MOBILE, new StringBody(StrUser_Mobile, text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_company_name, new StringBody(edtCompanyName.getText().toString().trim(), text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_category, new StringBody(StredtFieldArea, text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_subcategory, new StringBody(StredtProfession, text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_position, new StringBody(edtPosition.getText().toString().trim(), text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_TotalExp, new StringBody(edtTotalExp.getText().toString().trim(), text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_desc, new StringBody(edtDesc.getText().toString().trim(), text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_company_email, new StringBody(edtCompanyEmail.getText().toString().trim(), text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_company_phone, new StringBody(edtCompanyPhone.getText().toString().trim(), text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_company_phone1, new StringBody(edtCompanyPhone1.getText().toString().trim(), text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_display_number, new StringBody(chkDisplayNumber.isChecked() ? "Yes" : "No", text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_company_address, new StringBody(edtAddress.getText().toString().trim(), text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_company_area, new StringBody(edtArea.getText().toString().trim(), text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_company_city, new StringBody(StrCityName, text));
            entity.addPart(AppConstant.EXTRA_STATE, new StringBody(StrStateName, text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_company_pincode, new StringBody(edtPincode.getText().toString().trim(), text));
            entity.addPart(AppConstant.EXTRA_BUSINESS_website, new StringBody(edtWebsite.getText().toString().trim(), text));
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                if (ImageUri != null) {
                    InputStream in = getContentResolver().openInputStream(ImageUri);
                    ByteArrayOutputStream image = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        image.write(buffer, 0, n);
                    }
                    in.close();
                    entity.addPart(AppConstant.EXTRA_BUSINESS_image, new ByteArrayBody(image.toByteArray(), "business.jpg"));
                }
                RestClient client = new RestClient(AppConstant.API_URL + "/index.php?view=business_profile");
                client.Execute(entity);
                return new Gson().fromJson(client.getResponse(), Api_Model.class);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model apiModel) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            if (apiModel == null) {
                Utils.showToastShort("Something wrong, Try Later !", BusinessProfileActivity.this);
            } else if (apiModel.msgcode.equals("0")) {
                for (Api_Model.business_detail business_detail1 : apiModel.business_detail) {
                    editorBusinessData.putString("image", business_detail1.image);
                    editorBusinessData.putString("company_name", business_detail1.company_name);
                    editorBusinessData.putString("website", business_detail1.website);
                    editorBusinessData.putString("company_email", business_detail1.company_email);
                    editorBusinessData.putString("company_phone", business_detail1.company_phone);
                    editorBusinessData.putString("display_number", business_detail1.display_number);
                    editorBusinessData.putString("company_pincode", business_detail1.company_pincode);
                    editorBusinessData.putString("company_address", business_detail1.company_address);
                    editorBusinessData.putString("company_city", business_detail1.company_city);
                    editorBusinessData.putString("BUSINESS_company_state", business_detail1.state);
                    editorBusinessData.putString("company_area", business_detail1.company_area);
                    editorBusinessData.putString("position", business_detail1.position);
                    editorBusinessData.putString("category", business_detail1.category);
                    editorBusinessData.putString("desc", business_detail1.desc);
                    editorBusinessData.putString("total_exp", business_detail1.total_exp);
                    editorBusinessData.putString("subcategory", business_detail1.subcategory);
                    editorBusinessData.putString("company_phone1", business_detail1.company_phone1);
                    editorBusinessData.commit();
                }
                Utils.showToastShort(apiModel.message, BusinessProfileActivity.this);
                finish();
            } else {
                Utils.showToastShort(apiModel.message, BusinessProfileActivity.this);
            }
        }
    }
}
