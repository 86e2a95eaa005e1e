package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrodor.android.R;
import com.melrodor.android.adapter.GamAdapter;
import com.melrodor.android.model.StateCityData;
import com.melrodor.android.util.AndroidMultiPartEntity;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.RestClient;
import com.melrodor.android.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * Edits the signed-in member's profile. The form starts from "UserLogInPref"; Save sends a newly
 * picked photo first (multipart), then the fields, and stores the record the server returns back
 * into "UserLogInPref". The village is picked from the server's list.
 */
public class MyProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int PICK_PHOTO = 1;

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    String StrUser_Mobile;
    ImageView imgUserImage;
    EditText etName, etSurname, etEmail, etDOB, etEducation, etAddress, etArea, etCity, etState, etPincode;
    Spinner spinGender, spinMarried, spinOccupation, spinBloodGroup;
    TextView tvGam;
    CheckBox cbDisplayMobile;
    Button btnSave;
    File photoFile;
    private List<StateCityData> GamList = new ArrayList<>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Profile");
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");
        imageLoader = ((TheDezine) getApplicationContext()).getImageLoader();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image)
                .showImageForEmptyUri(R.drawable.defaut_user_image)
                .showImageOnFail(R.drawable.defaut_user_image)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        FetchXMLId();
        ShowStoredProfile();
        imgUserImage.setOnClickListener(this);
        tvGam.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    private void FetchXMLId() {
        imgUserImage = (ImageView) findViewById(R.id.imgUserImage);
        etName = (EditText) findViewById(R.id.etName);
        etSurname = (EditText) findViewById(R.id.etSurname);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etDOB = (EditText) findViewById(R.id.etDOB);
        etEducation = (EditText) findViewById(R.id.etEducation);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etArea = (EditText) findViewById(R.id.etArea);
        etCity = (EditText) findViewById(R.id.etCity);
        etState = (EditText) findViewById(R.id.etState);
        etPincode = (EditText) findViewById(R.id.etPincode);
        spinGender = (Spinner) findViewById(R.id.spinGender);
        spinMarried = (Spinner) findViewById(R.id.spinMarried);
        spinOccupation = (Spinner) findViewById(R.id.spinOccupation);
        spinBloodGroup = (Spinner) findViewById(R.id.spinBloodGroup);
        tvGam = (TextView) findViewById(R.id.tvGam);
        cbDisplayMobile = (CheckBox) findViewById(R.id.cbDisplayMobile);
        btnSave = (Button) findViewById(R.id.btnSave);
    }

    private void ShowStoredProfile() {
        etName.setText(prefUserLoginData.getString("username", ""));
        etSurname.setText(prefUserLoginData.getString("user_surname", ""));
        etEmail.setText(prefUserLoginData.getString("email", ""));
        etDOB.setText(prefUserLoginData.getString("b_date", ""));
        etEducation.setText(prefUserLoginData.getString("education", ""));
        etAddress.setText(prefUserLoginData.getString("address", ""));
        etArea.setText(prefUserLoginData.getString("area", ""));
        etCity.setText(prefUserLoginData.getString("city", ""));
        etState.setText(prefUserLoginData.getString("state", ""));
        etPincode.setText(prefUserLoginData.getString("pincode", ""));
        tvGam.setText(prefUserLoginData.getString("gam", ""));
        cbDisplayMobile.setChecked("Yes".equalsIgnoreCase(prefUserLoginData.getString("display_mobile", "")));
        SelectStored(spinGender, "gender");
        SelectStored(spinMarried, "married_status");
        SelectStored(spinOccupation, "occupation");
        SelectStored(spinBloodGroup, "blood_group");
        imageLoader.displayImage(prefUserLoginData.getString("image", ""), imgUserImage, options);
    }

    private void SelectStored(Spinner spinner, String key) {
        String stored = prefUserLoginData.getString(key, "");
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(stored)) {
                spinner.setSelection(i);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgUserImage:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(Intent.createChooser(pick, "Select Photo"), PICK_PHOTO);
                break;
            case R.id.tvGam:
                if (GamList.size() > 0) {
                    ShowGamDialog();
                } else if (Utils.isNetworkAvailable(MyProfileActivity.this)) {
                    new GetGamList().execute();
                } else {
                    Utils.showToastShort("Please Check Your Internet Connection", MyProfileActivity.this);
                }
                break;
            case R.id.btnSave:
                if (etName.getText().toString().trim().isEmpty()) {
                    Utils.showToastShort("Enter Name!", MyProfileActivity.this);
                } else if (Utils.isNetworkAvailable(MyProfileActivity.this)) {
                    new SaveProfile().execute();
                } else {
                    Utils.showToastShort("Please Check Your Internet Connection", MyProfileActivity.this);
                }
                break;
        }
    }

    /**
     * The picked photo is copied into the cache so that it can be sent as a file on Save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            photoFile = JobForCompanyRegistration.copyToCache(this, data.getData(), "profile_photo.jpg");
            if (photoFile != null) {
                imageLoader.displayImage("file://" + photoFile.getAbsolutePath(), imgUserImage, options);
            } else {
                Utils.showToastShort("Unable to read this photo", MyProfileActivity.this);
            }
        }
    }

    private void ShowGamDialog() {
        final Dialog dialog = new Dialog(MyProfileActivity.this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_forfilter);
        ((TextView) dialog.findViewById(R.id.txtSelectText)).setText("Select Village");
        EditText edtSearchText = (EditText) dialog.findViewById(R.id.edtSearchText);
        edtSearchText.setHint("Search Village");
        final List<StateCityData> shown = new ArrayList<>(GamList);
        final GamAdapter mGamAdapter = new GamAdapter(MyProfileActivity.this, shown);
        RecyclerView recyclerViewFilter = (RecyclerView) dialog.findViewById(R.id.recyclerViewFilter);
        recyclerViewFilter.setLayoutManager(new LinearLayoutManager(MyProfileActivity.this));
        recyclerViewFilter.setAdapter(mGamAdapter);
        mGamAdapter.setOnItemClickListener(new GamAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String SocietyName, String SR) {
                tvGam.setText(SocietyName);
                dialog.dismiss();
            }
        });
        edtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.clear();
                for (StateCityData gam : GamList) {
                    if (gam.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                        shown.add(gam);
                    }
                }
                mGamAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.findViewById(R.id.imgBackImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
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
    private class GetGamList extends AsyncTask<Void, Void, Api_Model> {
        final ProgressDialog loading = ProgressDialog.show(MyProfileActivity.this, "", "Please wait...", false, false);

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
                return restAdapter.create(IApiMethods.class).GetGamList("gam", StrUser_Mobile);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            loading.dismiss();
            if (result == null) {
                Utils.showToastShort("Something wrong, Try Later !", MyProfileActivity.this);
            } else if (result.msgcode.equals("0")) {
                GamList.clear();
                for (Api_Model.city_list gam : result.city_list) {
                    GamList.add(new StateCityData(gam.getId(), gam.getName()));
                }
                ShowGamDialog();
            } else {
                Utils.showToastShort(result.message, MyProfileActivity.this);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveProfile extends AsyncTask<Void, Void, Api_Model> {
        final ProgressDialog loading = ProgressDialog.show(MyProfileActivity.this, "", "Please wait...", false, false);
        String[] form;

        @Override
        protected void onPreExecute() {
            form = new String[]{etName.getText().toString().trim(), etSurname.getText().toString().trim(),
                    etEmail.getText().toString().trim(), etDOB.getText().toString().trim(),
                    spinGender.getSelectedItem().toString(), spinMarried.getSelectedItem().toString(),
                    spinOccupation.getSelectedItem().toString(), spinBloodGroup.getSelectedItem().toString(),
                    etEducation.getText().toString().trim(), tvGam.getText().toString(),
                    etAddress.getText().toString().trim(), etArea.getText().toString().trim(),
                    etCity.getText().toString().trim(), etState.getText().toString().trim(),
                    etPincode.getText().toString().trim(), cbDisplayMobile.isChecked() ? "Yes" : "No"};
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                if (photoFile != null) {
                    Api_Model upload = UploadPhoto();
                    if (!upload.msgcode.equals("0")) {
                        return upload;
                    }
                }
                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
                return restAdapter.create(IApiMethods.class).UpdateProfile("profile_update", StrUser_Mobile,
                        form[0], form[1], form[2], form[3], form[4], form[5], form[6], form[7], form[8],
                        form[9], form[10], form[11], form[12], form[13], form[14], form[15]);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        private Api_Model UploadPhoto() throws Exception {
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                @Override
                public void transferred() {
                }
            });
            entity.addPart("mobile", new StringBody(StrUser_Mobile, ContentType.TEXT_PLAIN));
            entity.addPart("image", new FileBody(photoFile));
            RestClient client = new RestClient(AppConstant.API_URL + "/index.php?view=profile_image");
            client.Execute(entity);
            return new Gson().fromJson(client.getResponse(), Api_Model.class);
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            loading.dismiss();
            if (result == null) {
                Utils.showToastShort("Something wrong, Try Later !", MyProfileActivity.this);
            } else if (result.msgcode.equals("0")) {
                for (Api_Model.user_detail user_detail1 : result.user_detail) {
                    editorUserLoginData.putString("username", user_detail1.name);
                    editorUserLoginData.putString("user_surname", user_detail1.user_surname);
                    editorUserLoginData.putString("email", user_detail1.email);
                    editorUserLoginData.putString("b_date", user_detail1.birthdate);
                    editorUserLoginData.putString("gender", user_detail1.gender);
                    editorUserLoginData.putString("married_status", user_detail1.married_status);
                    editorUserLoginData.putString("occupation", user_detail1.occupation);
                    editorUserLoginData.putString("blood_group", user_detail1.blood_group);
                    editorUserLoginData.putString("education", user_detail1.education);
                    editorUserLoginData.putString("gam", user_detail1.gam);
                    editorUserLoginData.putString("address", user_detail1.address);
                    editorUserLoginData.putString("area", user_detail1.area);
                    editorUserLoginData.putString("city", user_detail1.city);
                    editorUserLoginData.putString("state", user_detail1.state);
                    editorUserLoginData.putString("pincode", user_detail1.pincode);
                    editorUserLoginData.putString("display_mobile", user_detail1.display_mobile);
                    editorUserLoginData.putString("image", user_detail1.image);
                    editorUserLoginData.commit();
                }
                Utils.showToastShort(result.message, MyProfileActivity.this);
                finish();
            } else {
                Utils.showToastShort(result.message, MyProfileActivity.this);
            }
        }
    }
}
