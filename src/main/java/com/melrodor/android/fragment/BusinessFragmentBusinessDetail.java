/*
 * Shows one business's contact details, taken from string arguments in the fragment's Bundle, and
 * lets the user dial, email or open its website. onViewCreated reads every argument, binds the
 * views through initUI, fills the text fields, and shows or hides the call controls by the
 * display_number flag. onClick then launches the matching system intent. initUI must run before
 * any text is set, so the order of steps in onViewCreated matters.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.util.Utils;

public class BusinessFragmentBusinessDetail extends Fragment implements View.OnClickListener {

    TextView txtWebSite, txtEmail, txtPhoneNo, txtMobileNo, txtPinCode, txtArea, txtCity, txtAddress, txtAboutCompany, txtCompany, txtProfession, txtFieldArea;
    LinearLayout linerWrbSite, linerMail, linerCall;
    View ViewMobile;
    ImageView imgCallThis;
    /**
     * onViewCreated overwrites each of these from the arguments, so the empty defaults do not
     * survive; a missing key leaves null.
     */
    String Strimage = "", Struser_name = "", Strname = "", Strwebsite = "", Stremail = "", Strphone = "", Strdisplay_number = "", Straddress = "", Strcity = "", Strarea = "", Strpincode = "", Strdescription = "", Strcategory = "", Strphone1 = "", Strsubcategory = "", StrState = "";
    String StrUser_Mobile, strCallPhone;

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;

    public BusinessFragmentBusinessDetail() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_business_details, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be set before this runs. The state, display_number, email and website
        // values have methods called on them later, so those keys need non-null values.
        Strimage = getArguments().getString("image");
        Struser_name = getArguments().getString("user_name");
        Strname = getArguments().getString("name");
        Strwebsite = getArguments().getString("website");
        Stremail = getArguments().getString("email");
        Strphone = getArguments().getString("phone");
        Strdisplay_number = getArguments().getString("display_number");
        Straddress = getArguments().getString("address");
        Strcity = getArguments().getString("city");
        StrState = getArguments().getString("state");
        Strarea = getArguments().getString("area");
        Strpincode = getArguments().getString("pincode");
        Strdescription = getArguments().getString("description");
        Strcategory = getArguments().getString("category");
        Strphone1 = getArguments().getString("phone1");
        Strsubcategory = getArguments().getString("subcategory");

        initUI(view);

        // The logged-in user's mobile number is read from the "UserLogInPref" preferences and
        // stays null when none is stored.
        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);

        txtFieldArea.setText(Strcategory);

        // A null or empty subcategory shows a row of dashes instead.
        if (Strsubcategory != null && !Strsubcategory.equalsIgnoreCase("")) {
            txtProfession.setText(Strsubcategory);
        } else {
            txtProfession.setText("- - - - - - - - ");
        }
        txtCompany.setText(Strname);
        txtAboutCompany.setText(Strdescription);
        txtAddress.setText(Straddress);
        // With a state, the line reads city then state, so "X" and "Y" give "X, Y". An empty state
        // shows the city alone.
        if (StrState.isEmpty()) {
            txtCity.setText(Strcity);
        } else {
            txtCity.setText(Strcity + ", " + StrState);
        }
        txtArea.setText(Strarea);
        txtPinCode.setText(Strpincode);

        // A null or empty phone hides the mobile line with GONE, so it takes no space in the
        // layout.
        if (Strphone != null && !Strphone.equalsIgnoreCase("")) {
            txtMobileNo.setVisibility(View.VISIBLE);
            txtMobileNo.setText(Strphone);
        } else {
            txtMobileNo.setVisibility(View.GONE);
        }
        txtPhoneNo.setText(Strphone1);

        // The flag is compared without case, so "yes" and "YES" also show the call icon, its
        // divider and the call row.
        if (Strdisplay_number.equalsIgnoreCase("Yes")) {
            imgCallThis.setVisibility(View.VISIBLE);
            ViewMobile.setVisibility(View.VISIBLE);
            linerCall.setVisibility(View.VISIBLE);
        } else {
            imgCallThis.setVisibility(View.GONE);
            ViewMobile.setVisibility(View.GONE);
            linerCall.setVisibility(View.GONE);
        }
        txtEmail.setText(Stremail);
        txtWebSite.setText(Strwebsite);

        imgCallThis.setOnClickListener(this);
        linerCall.setOnClickListener(this);
        linerMail.setOnClickListener(this);
        linerWrbSite.setOnClickListener(this);

    }

    /**
     * Binds the fields to the layout's views. This must run before any setText in onViewCreated,
     * or those calls reach null fields.
     */
    @SuppressLint("SimpleDateFormat")
    private void initUI(View v) {

        txtFieldArea = (TextView) v.findViewById(R.id.txtFieldArea);

        txtProfession = (TextView) v.findViewById(R.id.txtProfession);
        txtCompany = (TextView) v.findViewById(R.id.txtCompany);
        txtAboutCompany = (TextView) v.findViewById(R.id.txtAboutCompany);
        txtAddress = (TextView) v.findViewById(R.id.txtAddress);
        txtCity = (TextView) v.findViewById(R.id.txtCity);
        txtArea = (TextView) v.findViewById(R.id.txtArea);
        txtPinCode = (TextView) v.findViewById(R.id.txtPinCode);
        txtMobileNo = (TextView) v.findViewById(R.id.txtMobileNo);
        txtPhoneNo = (TextView) v.findViewById(R.id.txtPhoneNo);
        txtEmail = (TextView) v.findViewById(R.id.txtEmail);
        txtWebSite = (TextView) v.findViewById(R.id.txtWebSite);

        ViewMobile = (View) v.findViewById(R.id.ViewMobile);
        imgCallThis = (ImageView) v.findViewById(R.id.imgCallThis);

        linerCall = (LinearLayout) v.findViewById(R.id.linerCall);
        linerMail = (LinearLayout) v.findViewById(R.id.linerMail);
        linerWrbSite = (LinearLayout) v.findViewById(R.id.linerWrbSite);


    }

    /**
     * Uses the same image options as the news adapter: a gray placeholder for loading, empty and
     * failed loads, memory and disk caching, and RGB_565 bitmaps.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgCallThis:
                // This dials the main phone, not phone1. ACTION_DIAL opens the dialer with the
                // number filled in but does not place the call. Nothing starts when the number is
                // blank or no app handles the intent.
                if (Strdisplay_number.equalsIgnoreCase("Yes")) {
                    strCallPhone = Strphone;
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: " + strCallPhone));
                    if (strCallPhone != null && !strCallPhone.trim().isEmpty() && callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(callIntent);
                    }
                }
                break;
            // Tapping the call row does nothing; only the icon dials.
            case R.id.linerCall:
                break;
            case R.id.linerMail:

                // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The business
                // name becomes the subject and its description the body.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", Stremail.trim(), null));
                email.putExtra(Intent.EXTRA_SUBJECT, Strname);
                email.putExtra(Intent.EXTRA_TEXT, Strdescription);
                startActivity(Intent.createChooser(email, "Send email..."));


                break;
            case R.id.linerWrbSite:
                if (!Strwebsite.equalsIgnoreCase("")) {
                    if (!Strwebsite.startsWith("http://") && !Strwebsite.startsWith("https://")) {
                        String StrUrl = "http://" + Strwebsite;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(StrUrl));
                        startActivity(browserIntent);
                    }else{
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Strwebsite));
                        startActivity(browserIntent);
                    }
                }
                break;
        }
    }
}
