/*
 * Shows one member's profile, filled from string extras in the launching Intent, and offers dial,
 * email and full-image actions from it. onCreate binds the views, copies the extras into fields
 * and wires click listeners that read those fields later. When the member has a business profile,
 * the work-profile button runs GetNoticeListContent. That task calls the directory API off the UI
 * thread with the logged-in user's mobile and the member's business_profile_id, turns the reply
 * into BusinessDirecoryData objects and opens the first one. Transition animations are set when
 * the screen opens and again when it pauses.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.model.BusinessDirecoryData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class MemberDetailsActivity extends AppCompatActivity {


    TextView txtName,txtUserName, txtMobileNo, txtEmail, txtCity, txtBlood, txtArea, txtPinCode, txtOccupation,txtEducation;
    RadioButton genderMale,genderFemale,marride,unmarride;
    LinearLayout btnWorkProfile;
    ImageView imgUserImage, imgCall,memEMAIL;
    /**
     * Mobile number of the logged-in user, read from the "UserLogInPref" preferences in onCreate
     * and sent with the directory request.
     */
    String StrUser_Mobile;

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;

    /**
     * These start as empty strings; when extras are present, each is replaced by the extra stored
     * under the same key name.
     */
    String mNAME = "", mIMAGE = "", mCITY = "", mAREA = "", mBLOOD = "", mDISPLAY = "",
    mEMAIL = "", mOCCUPATION = "", mPHONE = "", mPINCODE = "", mSURNAME = "";

    /**
     * business_profile decides whether the work-profile button is shown, and business_profile_id
     * is the last argument of the directory request.
     */
    String business_profile = "",gender ="",marital ="",education = "",business_profile_id ="",mState ="";

    /**
     * Filled by GetNoticeListContent and cleared before each fill, so repeated taps on the
     * work-profile button do not pile up old entries.
     */
    private List<BusinessDirecoryData> businessDirectoryData = new ArrayList<>();


    @Override
    @SuppressLint({"CommitPrefEdits", "SetTextI18n"})
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the animation pair used for entering this screen; onPause sets the pair used for
        // leaving it.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        setContentView(R.layout.activity_member_details);

        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();

        StrUser_Mobile = prefUserLoginData.getString("mobile", "");

        // The cast needs the application object to be TheDezine, which supplies the shared
        // ImageLoader used for the profile picture.
        TheDezine application = (TheDezine) getApplicationContext();
        DisplayImageOptions defaultOptions = getImageOptions();
        ImageLoader loader = application.getImageLoader();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imgUserImage = (ImageView) findViewById(R.id.imgUserImage);
        imgCall = (ImageView) findViewById(R.id.imgCall);
        memEMAIL = (ImageView) findViewById(R.id.memEMAIL);
        btnWorkProfile = (LinearLayout) findViewById(R.id.btnWorkProfile);

        txtName = (TextView) findViewById(R.id.txtName);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtMobileNo = (TextView) findViewById(R.id.txtMobileNo);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtCity = (TextView) findViewById(R.id.txtCity);
        txtBlood = (TextView) findViewById(R.id.txtBlood);
        txtArea = (TextView) findViewById(R.id.txtArea);
        txtPinCode = (TextView) findViewById(R.id.txtPinCode);
        txtOccupation = (TextView) findViewById(R.id.txtOccupation);
        txtEducation = (TextView) findViewById(R.id.txtEDucation);
        genderMale = (RadioButton)findViewById(R.id.genderMale);
        genderFemale = (RadioButton)findViewById(R.id.genderFemale);
        marride = (RadioButton)findViewById(R.id.marride);
        unmarride = (RadioButton)findViewById(R.id.unmarride);

        // Every field and view below is filled only inside this block; without extras the views
        // keep their layout defaults.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            mNAME = extras.getString("mNAME");
            mIMAGE = extras.getString("mIMAGE");
            mCITY = extras.getString("mCITY");
            mState = extras.getString("mState");
            mAREA = extras.getString("mAREA");
            mBLOOD = extras.getString("mBLOOD");
            mDISPLAY = extras.getString("mDISPLAY");
            mEMAIL = extras.getString("mEMAIL");
            mOCCUPATION = extras.getString("mOCCUPATION");
            mPHONE = extras.getString("mPHONE");
            mPINCODE = extras.getString("mPINCODE");
            mSURNAME = extras.getString("mSURNAME");
            business_profile = extras.getString("business_profile");
            gender = extras.getString("gender");
            marital = extras.getString("marital");
            education = extras.getString("education");
            business_profile_id = extras.getString("business_profile_id");


            // Name and surname are joined with one space, so "A" and "B" give "A B" in the title
            // and both name views.
            getSupportActionBar().setTitle(mNAME + " " + mSURNAME);
            loader.displayImage(mIMAGE, imgUserImage, defaultOptions);
            txtName.setText(mNAME + " " + mSURNAME);
            txtUserName.setText(mNAME + " " + mSURNAME);
            txtEducation.setText(education);
            // Exact, case-sensitive match: any other value, such as "Married", checks the
            // unmarried button. The gender check below works the same way.
            if(marital.equals("married"))
            {
                marride.setChecked(true);
            }else {
                unmarride.setChecked(true);
            }
            if(gender.equals("male"))
            {
                genderMale.setChecked(true);
            }else {
                genderFemale.setChecked(true);
            }
            // Compared ignoring case, so "yes" or "YES" also reveal the number; the call icon
            // appears only when that shown number is not empty.
            if (mDISPLAY.equalsIgnoreCase("Yes")) {
                txtMobileNo.setText(mPHONE);
                if(mPHONE.isEmpty())
                {
                    imgCall.setVisibility(View.GONE);
                }else {
                    imgCall.setVisibility(View.VISIBLE);
                }
            } else {
                txtMobileNo.setText("-----");
                imgCall.setVisibility(View.GONE);
            }

            // With no email, dashes are shown and the email icon is hidden, so its click listener
            // is rarely reached with an empty address.
            if (mEMAIL.isEmpty()) {
                txtEmail.setText("-----");
                memEMAIL.setVisibility(View.GONE);
            } else {
                txtEmail.setText(mEMAIL);
                memEMAIL.setVisibility(View.VISIBLE);
            }

            txtBlood.setText(mBLOOD);

            // City and state are joined with a comma, so "Pune" and "MH" give "Pune, MH"; with no
            // state only the city shows.
            if(mState.isEmpty())
            {
                txtCity.setText(mCITY);
            }else {
                txtCity.setText(mCITY +", "+mState);
            }
            txtArea.setText(mAREA);
            txtOccupation.setText(mOCCUPATION);
            txtPinCode.setText(mPINCODE);

        }

        // This check sits outside the extras block and, unlike mDISPLAY, is case-sensitive: only
        // "Yes" shows the button.
        if(business_profile.equals("Yes"))
        {
            btnWorkProfile.setVisibility(View.VISIBLE);
        }else {
            btnWorkProfile.setVisibility(View.GONE);
        }

        btnWorkProfile.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is built on each tap because an AsyncTask instance can be executed
                // only once.
                new GetNoticeListContent().execute();
            }
        });

        memEMAIL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEMAIL.isEmpty()) {
                    try {
                        // The mailto URI pre-fills the recipient. resolveActivity checks that some
                        // app can handle it, since startActivity would otherwise throw; the catch
                        // shows the same toast for any other failure.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mEMAIL, null));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Utils.showToastShort("No email client installed in this device.", MemberDetailsActivity.this);
                        }
                    } catch (Exception e) {
                        Utils.showToastShort("No email client installed in this device.", MemberDetailsActivity.this);
                    }
                }
            }
        });


        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPHONE.isEmpty()) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed.
                    Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: " + mPHONE));
                    startActivity(intentPhone);
                }
            }
        });


        imgUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-size image view, passing the trimmed image URL under the
                // "ImageURL" key.
                Intent iDetailsView = new Intent(MemberDetailsActivity.this, DialogForPopupDisplayImage.class);
                iDetailsView.putExtra("ImageURL", mIMAGE.trim());
                startActivity(iDetailsView);
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like back, returning to the previous screen.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches in memory and on disk, honours EXIF orientation and shows the default user image
     * while loading, for an empty URI and on failure. RGB_565 uses 2 bytes per pixel instead of 4
     * for ARGB_8888.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image)
                .showImageForEmptyUri(R.drawable.defaut_user_image)
                .showImageOnFail(R.drawable.defaut_user_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Sets the exit animation pair used when this screen is left.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }


    /**
     * Inner class so it can read the activity's fields and start the next screen; the lint warning
     * about holding the activity is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        /**
         * Field initializer, so the non-cancelable dialog appears as soon as the task is
         * constructed in the click handler, before execute; onPostExecute dismisses it.
         */
        final ProgressDialog loading = ProgressDialog.show(MemberDetailsActivity.this, "", "Please wait...", false, false);
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
           // Built on the UI thread before doInBackground uses it. Logging is off, so request and
           // response headers and bodies are not written to the log.
           restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            Api_Model response = null;
            try {
                // Retrofit builds an implementation of the interface, and the call below runs
                // synchronously on this background thread.
                IApiMethods apis = restAdapter.create(IApiMethods.class);
                // Arguments in order: "business1", the user's mobile, "0" built from
                // Integer.toString(0), five empty strings, then the member's business_profile_id.
                response = apis.GetBusinessDirectoryList("business1", StrUser_Mobile,Integer.toString(0),"", "", "","",""
                , business_profile_id);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                // Any failure, network or parsing, is logged and turned into null, so
                // onPostExecute only closes the dialog.
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Api_Model response) {
            // Dismissed first so the dialog closes on every outcome, including null or error
            // replies.
            loading.dismiss();
            if (response != null) {
                // Only msgcode "0" is processed; any other code leaves the screen unchanged
                // without a message.
                if (response.msgcode.equals("0")) {
                    try {
                        businessDirectoryData.clear();
                        for (Api_Model.business_list business_list : response.business_list) {
                            String id = business_list.id;
                            String image = business_list.image;
                            String user_name = business_list.user_name;
                            String user_surname = business_list.user_surname;
                            String name = business_list.name;
                            String website = business_list.website;
                            String email = business_list.email;
                            String phone = business_list.phone;
                            String display_number = business_list.display_number;
                            String address = business_list.address;
                            String city = business_list.city;
                            String area = business_list.area;
                            String pincode = business_list.pincode;
                            String description = business_list.description;
                            String category = business_list.category;
                            String position = business_list.position;
                            String total_exp = business_list.total_exp;
                            String phone1 = business_list.phone1;
                            String subcategory = business_list.subcategory;
                            String member_id = business_list.member_id;
                            String state = business_list.state;
                            // Arguments must follow the BusinessDirecoryData constructor's
                            // parameter order; swapping two strings would compile but mislabel the
                            // fields.
                            BusinessDirecoryData businessDirectory = new BusinessDirecoryData(id, image, user_name, user_surname, name, website,
                                    email, phone, display_number, address, city, area, pincode, description, category, position, total_exp, phone1,
                                    subcategory, member_id,state);
                            businessDirectoryData.add(businessDirectory);

                        }

                        // Only the first entry is opened, and nothing happens when the list is
                        // empty; the work-profile button is passed along as the source view.
                        if (businessDirectoryData.size() > 0) {
                            BusinessDirecoryData Curobj = businessDirectoryData.get(0);
                            BusinessDirectoryDetailView.navigate(MemberDetailsActivity.this, findViewById(R.id.btnWorkProfile), Curobj);
                        }

                    } catch (Exception e) {
                        // Exceptions from mapping the reply or from navigating are printed and
                        // swallowed, so the user sees no error.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
