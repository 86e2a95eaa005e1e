/*
 * Shows the signed-in member's own profile on a read-only screen. onViewCreated binds the views,
 * hooks up click handling and takes the shared image loader from the application object. Each
 * onResume asks a new User for the member's info; when its listener fires, the values are read
 * back from the "UserLogInPref" preferences into the fields, the text views, the photo and the
 * radio buttons. Taps on the edit icon open MyProfileActivity, and a tap on the photo opens an
 * image dialog activity with the stored URL.
 */
package com.melrodor.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.DialogForPopupDisplayImage;
import com.melrodor.android.activity.MyProfileActivity;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.listner.UserDetail;
import com.melrodor.android.util.User;

public class FreagmentMemberMy extends Fragment implements View.OnClickListener {
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    ImageView imgEdit,imgUserImage;
    RadioButton genderFemale, genderMale,marride,unmarride;

    TextView txtUserName,txtName,txtCityUp,txtMobileNo,txtEmail,txtEDucation,txtAddress,txtGAM,txtCity,txtArea,txtPinCode;

    /**
     * Copies of the preference values, rewritten on every received callback; StrUserimage is also
     * read by onClick, so it stays null if the photo is tapped before the first callback.
     */
    String StrUseruserID,StrUsername,StrUsergam,StrUserpincode,StrUserimage,StrUseraddress,StrUserphone,StrUseremail,StrUsereducation,StrUserarea;
    String StrUseruser_surname, StrUsercity, StrUserState, StrUserbirthdate, StrUsergender, StrUsermarried_status, StrUser_surname;

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_member_mydetails, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this flag the fragment's onPrepareOptionsMenu is not called, and the filter
        // action would stay visible here.
        setHasOptionsMenu(true);
        FetchXMLId(view);

        // The cast requires the application object to be a TheDezine; any other Application class
        // makes it throw ClassCastException.
        TheDezine theDezine = (TheDezine) getActivity().getApplicationContext();
        options = getImageOptions();
        imageLoader = theDezine.getImageLoader();

        imgEdit.setOnClickListener(this);
        imgUserImage.setOnClickListener(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Relies on the host menu holding an action_filter item, since findItem returns null
        // otherwise.
        MenuItem itemSearch = menu.findItem(R.id.action_filter);
        itemSearch.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh User and listener are made on each resume, so every return to this screen,
        // including from MyProfileActivity, calls getUserInfo again and redraws from the stored
        // values.
        User user = new User(getActivity());
        user.setOnReceiveListener(new UserDetail() {
            @Override
            public void onReceived() {
                // The callback can arrive after the fragment has left its activity; getActivity()
                // is then null and the preference lookup below would throw.
                if (getActivity() == null) {
                    return;
                }
                prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
                editorUserLoginData = prefUserLoginData.edit();
                // Each key falls back to "" when missing, so the isEmpty and equalsIgnoreCase
                // checks below never see null.
                StrUseruserID = prefUserLoginData.getString("userid","");
                StrUsername = prefUserLoginData.getString("username","");
                StrUser_surname = prefUserLoginData.getString("user_surname","");
                StrUserphone = prefUserLoginData.getString("mobile","");
                StrUseremail = prefUserLoginData.getString("email","");
                StrUserpincode = prefUserLoginData.getString("pincode","");
                StrUserimage = prefUserLoginData.getString("image","");
                StrUseraddress = prefUserLoginData.getString("address","");
                StrUsercity = prefUserLoginData.getString("city","");
                StrUserState = prefUserLoginData.getString("state","");
                StrUsergam = prefUserLoginData.getString("gam","");
                StrUserarea = prefUserLoginData.getString("area","");
                StrUserbirthdate = prefUserLoginData.getString("b_date","");
                StrUsergender = prefUserLoginData.getString("gender","");
                StrUsereducation = prefUserLoginData.getString("education","");
                StrUsermarried_status = prefUserLoginData.getString("married_status","");
                StrUseruser_surname = prefUserLoginData.getString("user_surname","");

                // An empty image string is shown as the gray placeholder, through
                // showImageForEmptyUri in the options.
                imageLoader.displayImage(StrUserimage, imgUserImage, options);
                txtUserName.setText(StrUsername + " " + StrUseruser_surname);
                txtMobileNo.setText(StrUserphone);
                txtEmail.setText(StrUseremail);
                txtEDucation.setText(StrUsereducation);
                txtAddress.setText(StrUseraddress);
                txtGAM.setText(StrUsergam);

                // The state is appended only when it is non-empty: city "A" with state "" gives
                // "A", and with state "B" it gives "A, B". The same rule fills txtCityUp below.
                if (StrUserState.isEmpty()) {
                    txtCity.setText(StrUsercity);
                } else
                    txtCity.setText(StrUsercity + ", " + StrUserState);
                txtArea.setText(StrUserarea);
                txtPinCode.setText(StrUserpincode);
                txtName.setText(StrUsername + " " + StrUser_surname);
                if (StrUserState.isEmpty()) {
                    txtCityUp.setText(StrUsercity);
                } else
                    txtCityUp.setText(StrUsercity + ", " + StrUserState);
                // Only "male" in any letter case checks the male button, so an empty or unknown
                // gender shows as female. Both buttons are set explicitly, which clears what an
                // earlier callback left.
                if (StrUsergender.equalsIgnoreCase("male")) {
                    genderMale.setChecked(true);
                    genderFemale.setChecked(false);
                } else {
                    genderMale.setChecked(false);
                    genderFemale.setChecked(true);
                }

                // Only "married" in any letter case checks the married button; any other value,
                // including "", checks unmarried.
                if (StrUsermarried_status.equalsIgnoreCase("married")) {
                    marride.setChecked(true);
                    unmarride.setChecked(false);
                } else {
                    unmarride.setChecked(true);
                    marride.setChecked(false);
                }

            }
        });
        user.getUserInfo();

    }

    /**
     * Holds the settings for every displayImage call on this screen. It caches in memory and on
     * disk and applies EXIF orientation. One gray drawable is used while loading, for an empty URI
     * and on failure. RGB_565 uses two bytes per pixel, against four for ARGB_8888.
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
     * Must run before the listeners are set in onViewCreated and before the onResume callback
     * writes to these views. Each cast assumes the layout declares that id with the matching
     * widget type.
     */
    private void FetchXMLId(View v) {

        imgUserImage = (ImageView) v.findViewById(R.id.imgUserImage);
        imgEdit = (ImageView) v.findViewById(R.id.imgEdit);
        genderMale = (RadioButton) v.findViewById(R.id.genderMale);
        genderFemale = (RadioButton) v.findViewById(R.id.genderFemale);
        marride = (RadioButton) v.findViewById(R.id.marride);
        unmarride = (RadioButton) v.findViewById(R.id.unmarride);

        txtName = (TextView) v.findViewById(R.id.txtName);
        txtCityUp = (TextView) v.findViewById(R.id.txtCityUp);
        txtUserName = (TextView) v.findViewById(R.id.txtUserName);
        txtMobileNo = (TextView) v.findViewById(R.id.txtMobileNo);
        txtEmail = (TextView) v.findViewById(R.id.txtEmail);
        txtEDucation = (TextView) v.findViewById(R.id.txtEDucation);
        txtAddress = (TextView) v.findViewById(R.id.txtAddress);
        txtGAM = (TextView) v.findViewById(R.id.txtGAM);
        txtCity = (TextView) v.findViewById(R.id.txtCity);
        txtArea = (TextView) v.findViewById(R.id.txtArea);
        txtPinCode = (TextView) v.findViewById(R.id.txtPinCode);
    }

    @Override
    public void onClick(View v) {
        // imgEdit opens the profile editor, and imgUserImage passes the current image URL to the
        // dialog.
        switch (v.getId()) {
            case R.id.imgEdit: {
                startActivity(new Intent(getActivity(), MyProfileActivity.class));
                break;
            }
            case R.id.linearEditView: {
                startActivity(new Intent(getActivity(), MyProfileActivity.class));
                break;
            }
            case R.id.imgUserImage: {
                DisplayDialog(StrUserimage);
                break;
            }
        }
    }
    /**
     * The receiving activity must read the URL under the same "ImageURL" key.
     */
    private void DisplayDialog(String strImage) {
        Intent in = new Intent(getActivity(),DialogForPopupDisplayImage.class);
        in.putExtra("ImageURL",strImage);
        startActivity(in);
    }
}
