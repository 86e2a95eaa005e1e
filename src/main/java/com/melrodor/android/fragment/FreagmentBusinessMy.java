/*
 * Shows the business profile stored in the "UserBusinessPref" shared preferences and turns taps on
 * its rows into dial, email, browser and image-viewer intents. onViewCreated binds the views
 * through FetchXMLId and attaches listeners once. onResume re-reads every preference and refills
 * the views each time the fragment returns to the foreground, so values changed while another
 * screen was on top show up on return. The String fields filled in onResume are the state onClick
 * reads, so click handling relies on onResume having run first. An empty company name swaps the
 * whole profile for the no-profile panel.
 */
package com.melrodor.android.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.BusinessProfileActivity;
import com.melrodor.android.activity.DialogForPopupDisplayImage;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.util.Utils;

/**
 * One listener instance serves the edit, call, mail, website and image views through onClick; the
 * update button gets its own anonymous listener.
 */
public class FreagmentBusinessMy extends Fragment implements View.OnClickListener{

    Button btnUpdateData;
    RelativeLayout relativeNobussinessprofile;
    LinearLayout linerCall, linerMail, linerWrbSite, lenearMail, lenearWeb,linearEditView;
    ScrollView scrollMain;
    TextView txtName, txtProfesion, txtFieldArea,txtProfession,txtCompany,txtAboutCompany,txtAddress,txtCity,txtArea,txtPinCode,txtMobileNo,txtPhoneNo,txtEmail,txtWebSite;
    ImageView imgUserImage, imgEdit, imgMail, imgWeb, imgCallThis;

    SharedPreferences prefUserLoginData, prefBusinessData;
    SharedPreferences.Editor editorUserLoginData, editorBusinessData;

    String StrUser_Mobile,StrUserName,strCallPhone;

    /**
     * Cached copies of the business preferences, refreshed on every onResume and read again by
     * onClick when building intents.
     */
    String StrBusiness_category, StrBusiness_subcategory, StrBusiness_company_name, StrBusiness_desc, StrBusiness_company_address,
            StrBusiness_company_city, StrBusiness_company_state, StrBusiness_company_area, StrBusiness_company_pincode,
            StrBusiness_company_phone1,StrBusinesscompany_phone_, StrBusiness_display_number, StrBusiness_company_email, StrBusiness_website, StrBusiness_image,
            StrBusiness_TotalEXP, StrBusiness_position;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_businnes_mydetails, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without this call onPrepareOptionsMenu is never invoked for this fragment, and the
        // filter item would stay visible.
        setHasOptionsMenu(true);

        //Getting user data
        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();

        StrUserName = prefUserLoginData.getString("username", "");
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");

        //Getting BUSSINESS data
        prefBusinessData = getActivity().getSharedPreferences("UserBusinessPref", 0);
        editorBusinessData = prefBusinessData.edit();


        // Must run before the setOnClickListener calls below, since until then every view field is
        // null.
        FetchXMLId(view);

        // The application object must be a TheDezine instance, otherwise this cast throws
        // ClassCastException.
        TheDezine application = (TheDezine) getActivity().getApplicationContext();
        options = getImageOptions();
        // Set here so it is ready before onResume, which runs after onViewCreated and calls
        // displayImage on it.
        imageLoader = application.getImageLoader();

        imgEdit.setOnClickListener(this);
        linearEditView.setOnClickListener(this);
        imgCallThis.setOnClickListener(this);
        linerCall.setOnClickListener(this);
        linerMail.setOnClickListener(this);
        linerWrbSite.setOnClickListener(this);
        imgUserImage.setOnClickListener(this);

        // Opens the same BusinessProfileActivity as the edit icon and edit row in onClick.
        btnUpdateData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it =new Intent(getActivity(),BusinessProfileActivity.class);
                startActivity(it);
            }
        });


    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The host's menu must contain action_filter, because findItem returns null when it is
        // absent and setVisible would then throw.
        MenuItem item = menu.findItem(R.id.action_filter);
        item.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        ///////////////////////////////// Setting values by preference

        StrBusiness_image = prefBusinessData.getString("image", "");
        // Every read defaults to "", so after this block none of these fields is null and a
        // missing key shows as blank text.
        StrBusiness_company_name = prefBusinessData.getString("company_name", "");
        StrBusiness_website = prefBusinessData.getString("website", "");
        StrBusiness_company_email = prefBusinessData.getString("company_email", "");
        StrBusinesscompany_phone_ = prefBusinessData.getString("company_phone", "");
        StrBusiness_display_number = prefBusinessData.getString("display_number", "");
        StrBusiness_company_pincode = prefBusinessData.getString("company_pincode", "");
        StrBusiness_company_address = prefBusinessData.getString("company_address", "");
        StrBusiness_company_city = prefBusinessData.getString("company_city", "");
        StrBusiness_company_state = prefBusinessData.getString("BUSINESS_company_state", "");
        StrBusiness_company_area = prefBusinessData.getString("company_area", "");
        StrBusiness_position = prefBusinessData.getString("position", "");
        StrBusiness_category = prefBusinessData.getString("category", "");
        StrBusiness_desc = prefBusinessData.getString("desc", "");
        StrBusiness_TotalEXP = prefBusinessData.getString("total_exp", "");
        StrBusiness_subcategory = prefBusinessData.getString("subcategory", "");
        StrBusiness_company_phone1 = prefBusinessData.getString("company_phone1", "");

        //Setting value on TextView
        txtName.setText(StrBusiness_category);
        txtProfesion.setText(StrBusiness_company_name);
        // With an empty image string the loader shows default_gray_image through
        // showImageForEmptyUri instead of failing.
        imageLoader.displayImage(StrBusiness_image, imgUserImage, options);
        txtFieldArea.setText(StrBusiness_category);
        ////////// CHECK Subcategory FOR NULL ///////////////
        if( StrBusiness_subcategory.equalsIgnoreCase("") || StrBusiness_subcategory==null)
        {
            // An empty value means the key was missing or stored blank; a dashed placeholder is
            // shown rather than an empty line.
            txtProfession.setText("- - - - - - - - ");
        }
        else
        {
            txtProfession.setText(StrBusiness_subcategory);
        }

        txtCompany.setText(StrBusiness_company_name);
        txtAboutCompany.setText(StrBusiness_desc);
        txtAddress.setText(StrBusiness_company_address);

        // Joins city and state only when a state exists, e.g. city "Alpha" and state "Beta" give
        // "Alpha, Beta", while state "" gives just "Alpha".
        if(StrBusiness_company_state.isEmpty())
        {
            txtCity.setText(StrBusiness_company_city);
        }
        else
        {
            txtCity.setText(StrBusiness_company_city+", "+StrBusiness_company_state);
        }

        txtArea.setText(StrBusiness_company_area);
        txtPinCode.setText(StrBusiness_company_pincode);
        txtMobileNo.setText(StrBusinesscompany_phone_);

        ////////// CHECK txtPhoneNo FOR NULL ///////////////
        if( StrBusiness_company_phone1.equalsIgnoreCase("") || StrBusiness_company_phone1==null)
        {
            txtPhoneNo.setText("- - - - - - - - ");
        }
        else
        {
            txtPhoneNo.setText(StrBusiness_company_phone1);
        }

        ////////// Checking phone number IMAGE show or Not
        if(StrBusiness_display_number.equalsIgnoreCase("Yes"))
        {
            // Only the text Yes in any letter case, such as "yes" or "YES", shows the call icon.
            // Any other value, including empty, hides it with GONE so it takes no space, and
            // onClick checks the same flag before dialing.
            imgCallThis.setVisibility(View.VISIBLE);
        }
        else
        {
            imgCallThis.setVisibility(View.GONE);
        }
        txtEmail.setText(StrBusiness_company_email);
        txtWebSite.setText(StrBusiness_website);

        // Show the profile only when a company name exists
        if(!StrBusiness_company_name.equalsIgnoreCase(""))
        {
            // A non-empty company name is taken as proof that a profile exists; the profile, edit
            // row and empty-state panel are toggled together so exactly one state is visible.
            scrollMain.setVisibility(View.VISIBLE);
            linearEditView.setVisibility(View.VISIBLE);
            relativeNobussinessprofile.setVisibility(View.GONE);
        }else
        {
            scrollMain.setVisibility(View.GONE);
            linearEditView.setVisibility(View.GONE);
            relativeNobussinessprofile.setVisibility(View.VISIBLE);
        }


    }

    public DisplayImageOptions getImageOptions() {

        // Caches images in memory and on disk and honours EXIF orientation. It uses the same gray
        // drawable while loading, for an empty URI and on failure. RGB_565 stores 2 bytes per
        // pixel instead of the 4 of ARGB_8888, halving bitmap memory.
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

private void FetchXMLId(View view)
{
    // Every ID here must exist in fragment_businnes_mydetails, otherwise findViewById returns null
    // and the later setText or setOnClickListener call throws.
    imgUserImage = (ImageView) view.findViewById(R.id.imgUserImage);
    imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
    imgMail = (ImageView) view.findViewById(R.id.imgMail);
    imgWeb = (ImageView) view.findViewById(R.id.imgWeb);
    btnUpdateData = (Button) view.findViewById(R.id.btnUpdateData);

    txtName = (TextView) view.findViewById(R.id.txtName);
    txtProfesion = (TextView) view.findViewById(R.id.txtProfesion);

    lenearMail = (LinearLayout) view.findViewById(R.id.lenearMail);
    lenearWeb = (LinearLayout) view.findViewById(R.id.lenearWeb);
    linearEditView=(LinearLayout) view.findViewById(R.id.linearEditView);

    scrollMain=(ScrollView) view.findViewById(R.id.scrollMain);
    relativeNobussinessprofile=(RelativeLayout) view.findViewById(R.id.relativeNobussinessprofile);

    txtFieldArea=(TextView) view.findViewById(R.id.txtFieldArea);
    txtProfession=(TextView) view.findViewById(R.id.txtProfession);
    txtCompany=(TextView) view.findViewById(R.id.txtCompany);
    txtAboutCompany=(TextView) view.findViewById(R.id.txtAboutCompany);
    txtAddress=(TextView) view.findViewById(R.id.txtAddress);
    txtCity=(TextView) view.findViewById(R.id.txtCity);
    txtArea=(TextView) view.findViewById(R.id.txtArea);
    txtPinCode=(TextView) view.findViewById(R.id.txtPinCode);
    txtMobileNo=(TextView) view.findViewById(R.id.txtMobileNo);
    txtPhoneNo=(TextView) view.findViewById(R.id.txtPhoneNo);
    txtEmail=(TextView) view.findViewById(R.id.txtEmail);
    txtWebSite=(TextView) view.findViewById(R.id.txtWebSite);

    imgCallThis = (ImageView) view.findViewById(R.id.imgCallThis);
    linerCall = (LinearLayout) view.findViewById(R.id.linerCall);
    linerMail = (LinearLayout) view.findViewById(R.id.linerMail);
    linerWrbSite = (LinearLayout) view.findViewById(R.id.linerWrbSite);
}

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's ID; paired case labels fall through so an icon and its
        // row do the same thing.
        switch (v.getId())
        {
            case R.id.imgEdit:
            case R.id.linearEditView:
                Intent it =new Intent(getActivity(),BusinessProfileActivity.class);
                startActivity(it);
                break;


            case R.id.linerCall:
            case R.id.imgCallThis:
                // ACTION_DIAL opens the dialer prefilled with company_phone without placing the
                // call, so no call permission is needed. The resolveActivity check skips
                // startActivity when no dialer exists, which would otherwise throw
                // ActivityNotFoundException.
                if(StrBusiness_display_number.equalsIgnoreCase("Yes"))
                {
                    strCallPhone=StrBusinesscompany_phone_;
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: " + strCallPhone));
                    if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(callIntent);
                    }
                }

                break;

            case R.id.imgUserImage:
                    // Passes the image URL, possibly empty, under the "ImageURL" extra.
                    DisplayDialog(StrBusiness_image);
                break;


            case R.id.linerMail:

                // ACTION_SENDTO with a mailto URI limits the choice to email apps. The address is
                // trimmed so stray spaces from storage do not end up in the recipient, and the
                // company name and description prefill the subject and body.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", StrBusiness_company_email.trim(), null));

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, StrBusiness_company_name);	// company name as subject

                sendIntent.putExtra(Intent.EXTRA_TEXT, StrBusiness_desc);	// about company as body

                startActivity(Intent.createChooser(sendIntent, "Send email..."));
                break;


            case R.id.linerWrbSite:

                if(!StrBusiness_website.equalsIgnoreCase(""))
                {
                    if(!StrBusiness_website.startsWith("http://") && !StrBusiness_website.startsWith("https://"))
                    {
                        String url = "http://"+StrBusiness_website;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                    else
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StrBusiness_website)));
                    }
                }

                break;


        }
    }

    ////////////////////////// Dialog with Image to show ///////////////////////////////////

    private void DisplayDialog(String strUserImage)
    {
        // Opens DialogForPopupDisplayImage, which receives the URL through the "ImageURL" extra.
        Intent i=new Intent(getActivity(),DialogForPopupDisplayImage.class);
        i.putExtra("ImageURL",strUserImage);
        startActivity(i);
    }
}
