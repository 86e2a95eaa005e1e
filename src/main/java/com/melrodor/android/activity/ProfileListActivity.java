/*
 * Shows the signed-in user's name, surname, mobile number and photo, all read from the
 * "UserLogInPref" preferences, and links to the profile, business profile, password and contact
 * screens. The photo is loaded through the application's shared ImageLoader, with a gray
 * placeholder while loading, on failure or for an empty URL. Tapping the photo opens it enlarged
 * in a dialog. Logging out clears four preference files and restarts the app at the splash screen
 * in a new task. onRestart reloads the header values, and both the back key and the toolbar arrow
 * lead to MainActivity.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;

public class ProfileListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The four preference files and their editors are opened together in onCreate. The editors
     * stay in these fields so the logout handler can clear and commit all four at once.
     */
    SharedPreferences prefUserLoginData; SharedPreferences.Editor editorUserLoginData;
    SharedPreferences prefBusinessData; SharedPreferences.Editor editorBusinessData;
    SharedPreferences prefUserJobSeeker; SharedPreferences.Editor editorUserJobSeeker;
    SharedPreferences prefCompanyRegistration; SharedPreferences.Editor editorCompanyRegistration;
    CardView liMyProfile,liBusinessProfile,cartPassword;TextView btnLogOut;
    /**
     * These hold copies of the login preference strings. onRestart refreshes them, and
     * StrUser_Image is also the URL handed to the zoom dialog when the photo is tapped.
     */
    TextView username,mobile; Button btnContactUs; String StrUser_Name,StrUser_surname,StrUser_Mobile,StrUser_Image;
    private ImageLoader imageLoader; private DisplayImageOptions options;
    ImageView userprofile_photo;
    @Override
    @SuppressLint("CommitPrefEdits")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the enter animation pair. onPause sets the matching pair for leaving.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            setContentView(R.layout.activity_profile_list);
            initToolbar();
            // The views must be looked up before the setText, displayImage and setOnClickListener
            // calls below, which would otherwise run on null fields.
            FetchXMLID();
            // These are the same four files that ResetNewPassword fills after a password is set.
            // The keys read here from "UserLogInPref" are written there.
            prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
            editorUserLoginData = prefUserLoginData.edit();
            prefBusinessData = getApplicationContext().getSharedPreferences("UserBusinessPref", Context.MODE_PRIVATE);
            editorBusinessData = prefBusinessData.edit();
            prefUserJobSeeker = getApplicationContext().getSharedPreferences("UserJobseeker", Context.MODE_PRIVATE);
            editorUserJobSeeker = prefUserJobSeeker.edit();
            prefCompanyRegistration = getApplicationContext().getSharedPreferences("CompanyRegistration", Context.MODE_PRIVATE);
            editorCompanyRegistration = prefCompanyRegistration.edit();
        // A missing key gives an empty string. With a name "N" and no surname, the header shows "N
        // " because a space is always placed between the two values.
        StrUser_Name = prefUserLoginData.getString("username", "");
        StrUser_surname = prefUserLoginData.getString("user_surname", "");
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");
        StrUser_Image = prefUserLoginData.getString("image", "");
        //  Imageloader
        TheDezine application = (TheDezine) getApplicationContext();
        options = getImageOptions();
        imageLoader = application.getImageLoader();
        username.setText(StrUser_Name+" "+StrUser_surname);
        mobile.setText(StrUser_Mobile);
        // An empty image string still shows the gray drawable, through showImageForEmptyUri.
        imageLoader.displayImage(StrUser_Image, userprofile_photo, options);
            liMyProfile.setOnClickListener(this);
            liBusinessProfile.setOnClickListener(this);
            cartPassword.setOnClickListener(this);
            btnContactUs.setOnClickListener(this);
            btnLogOut.setOnClickListener(this);
            // The photo is a click target too, so onClick can open the enlarged view.
            userprofile_photo.setOnClickListener(this);
    }
    private void initToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);
        // The toolbar was set as the support action bar just above, so this is not null here.
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        // An empty title leaves only the up arrow on the toolbar.
        ab.setTitle("");
    }
    /**
     * The header photo and the zoom dialog both use these options. RGB_565 stores 2 bytes per
     * pixel instead of 4 for ARGB_8888, so a 1000x1000 bitmap takes about 2 MB rather than 4 MB.
     * Memory and disk caching let the same URL be served again without a fresh download.
     */
    public DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    /**
     * btnLogOut is declared as a TextView, and its cast must match the view type in the layout.
     */
    private void FetchXMLID() {
        userprofile_photo = (ImageView)findViewById(R.id.userprofile_photo);
        username = (TextView)findViewById(R.id.username);
        mobile = (TextView)findViewById(R.id.mobile);
        liMyProfile = (CardView) findViewById(R.id.liMyProfile);
        liBusinessProfile = (CardView) findViewById(R.id.liBusinessProfile);
        cartPassword = (CardView) findViewById(R.id.cartPassword);
        btnContactUs = (Button)findViewById(R.id.btnContactUs);
        btnLogOut = (TextView) findViewById(R.id.btnLogOut);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow goes through onBackPressed, so it also ends at MainActivity.
            onBackPressed();
            return true;
        }return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back always opens MainActivity instead of returning to the previous screen, and
        // finishes this activity.
        Intent intentMain = new Intent(ProfileListActivity.this, MainActivity.class);
        startActivity(intentMain);
        finish();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // This reverse animation pair runs whenever this screen leaves the foreground.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
    @Override
    public void onClick(View view) {
        // One listener serves every clickable view registered in onCreate, and the case is chosen
        // by view id. Ids not listed fall to default and do nothing.
        switch (view.getId()){
            case R.id.userprofile_photo:
                // This passes the current cached URL, which onRestart may have refreshed since
                // onCreate.
                DisplayDialog(StrUser_Image);
                break;
            case R.id.liMyProfile:
                Intent IntentMyProfile = new Intent(ProfileListActivity.this, MyProfileActivity.class);
                startActivity(IntentMyProfile);
                break;
            case R.id.liBusinessProfile:
                Intent intentBusiness = new Intent(ProfileListActivity.this, BusinessProfileActivity.class);
                startActivity(intentBusiness);
                break;
            case R.id.cartPassword:
                Intent intentPassword = new Intent(ProfileListActivity.this, ResetPassword.class);
                startActivity(intentPassword);
                break;
            case R.id.btnContactUs:
                Intent intentContactUs = new Intent(ProfileListActivity.this, WriteToUsActivity.class);
                startActivity(intentContactUs);
                // Only the contact screen opens with the slide animation.
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                break;
            case R.id.btnLogOut:
                // Logging out needs confirmation: only "Yes" clears data, and "No" just closes the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileListActivity.this);
                builder.setMessage(getResources().getString(R.string.str_common_LogOut));
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getApplicationContext(), SpashScreen.class);
                        // commit writes to disk synchronously, so all four files are empty before
                        // the splash screen starts and reads them. On commit, clear is applied
                        // before the other edits in the same editor, so the userid put still lands
                        // after the clear.
                        editorUserLoginData.clear(); editorUserLoginData.putString("userid", null); editorUserLoginData.commit();
                        editorBusinessData.clear(); editorBusinessData.commit(); editorUserJobSeeker.clear();
                        editorUserJobSeeker.commit(); editorCompanyRegistration.clear();
                        editorCompanyRegistration.commit();
                        // NEW_TASK together with CLEAR_TASK makes the splash screen the root of a
                        // fresh task and removes every earlier activity, so back from there cannot
                        // return to logged-in screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
                break;
            default:
                break;
        }
    }
    // show profile zoom
    private void DisplayDialog(String image_url)
    {
        // This builds the enlarged-photo dialog each time the photo is tapped.
        final  Dialog dialog  = new Dialog(ProfileListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.userprofileimage_zoom);
        // A transparent window background leaves only the layout's own content visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog closes on a tap outside it or on the close icon.
        dialog.setCanceledOnTouchOutside(true);
        ImageView imgDisplay        =   (ImageView)dialog.findViewById(R.id.imgDisplay);
        ImageView imgClose          =   (ImageView)dialog.findViewById(R.id.imgClose);
        // This uses the same URL and options as the header, so the enlarged view reuses the
        // header's caching and placeholder rules.
        imageLoader.displayImage(image_url, imgDisplay, options);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * This re-reads name, surname, mobile and image when the user comes back to this screen, so values
     * saved to the login preferences in the meantime are shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        StrUser_Name = prefUserLoginData.getString("username", "");
        StrUser_surname = prefUserLoginData.getString("user_surname", "");
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");
        StrUser_Image = prefUserLoginData.getString("image", "");
        username.setText(StrUser_Name+" "+StrUser_surname);
        mobile.setText(StrUser_Mobile);
        imageLoader.displayImage(StrUser_Image, userprofile_photo,options);
    }
}
