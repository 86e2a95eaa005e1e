/*
 * Shows one business directory entry passed in by navigate. The header views get the owner's name,
 * subcategory, business name and address. Below them, a three-page ViewPager with icon-only tabs
 * holds a business detail page, a same-subcategory page and a city page, and each fragment gets
 * its values through an arguments Bundle. Tapping the profile link runs GetNoticeListContent,
 * which fetches the owner's member record by member_id over Retrofit and opens
 * MemberDetailsActivity with its fields as extras. Tapping the photo opens
 * DialogForPopupDisplayImage with the image URL. onCreate must read the entry and bind the views
 * before setupPager or the header text, because both use mEventData and the view fields.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.fragment.BusinessFragmentBusinessDetail;
import com.melrodor.android.fragment.BusinessFragmentCategory;
import com.melrodor.android.fragment.BusinessFragmentCity;
import com.melrodor.android.fragment.BusinessFragmentSameSubcategory;
import com.melrodor.android.model.BusinessDirecoryData;
import com.melrodor.android.model.MemberDirectoryData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class BusinessDirectoryDetailView extends AppCompatActivity implements View.OnClickListener {
    /**
     * Serves as both the Intent extra key for the entry and the shared-element transition name.
     * onCreate sets the same name on its content view, so the transition started in navigate has a
     * matching target.
     */
    public static final String EXTRA_OBJC = "com.app.sample.EventItemView.THIS";
    private BusinessDirecoryData mEventData;
    /**
     * Static, so every new instance overwrites it in onCreate with the id of the entry it shows.
     */
    public static String business_id = "";
    TextView tvProfile;
    /**
     * The owner's member id, copied from the entry in onCreate and sent as the last argument of
     * the profile request.
     */
    String member_id = "";
    /**
     * Filled by GetNoticeListContent and never cleared, so each successful load appends its
     * entries and index 0 keeps the first one added.
     */
    private List<MemberDirectoryData> memberDirectoryList = new ArrayList<>();

    ImageView imgUserImage;
    public TextView txtUserName, txtProfession, txtCompany, txtAddress;

    /**
     * setupPager creates each of these page fragments only while the field is still null.
     */
    BusinessFragmentBusinessDetail mBusinessFragmentBusinessDetail;
    BusinessFragmentSameSubcategory mBusinessFragmentSameSubcategory;
    BusinessFragmentCategory mBusinessFragmentCategory;
    BusinessFragmentCity mBusinessFragmentCity;
    TabLayout tabLayout;

    /**
     * Starts this screen with the entry as an extra, which onCreate reads back with
     * getSerializableExtra. transitionImage is the shared element animated into the new screen
     * under the EXTRA_OBJC name.
     */
    public static void navigate(AppCompatActivity activity, View transitionImage, BusinessDirecoryData myObject) {
        Intent intent = new Intent(activity, BusinessDirectoryDetailView.class);
        intent.putExtra(EXTRA_OBJC, myObject);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage, EXTRA_OBJC);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessdetailview);
        // Gives the whole content view the transition name that navigate used, so the shared image
        // animates into this screen.
        ViewCompat.setTransitionName(findViewById(android.R.id.content), EXTRA_OBJC);
        initToolbar();
        // This entry is read before setupPager and before the header text is set, because both
        // depend on it.
        mEventData = (BusinessDirecoryData) getIntent().getSerializableExtra(EXTRA_OBJC);

        FetchXMLId();

        // These ids come from the entry each time onCreate runs, so business_id always reflects
        // the most recently created instance.
        business_id = mEventData.getId();
        member_id = mEventData.getMember_id();

        // The application object is cast to TheDezine to reach its shared image loader. The
        // options from getImageOptions supply the placeholder shown while loading and on failure.
        TheDezine application = (TheDezine) getApplicationContext();
        DisplayImageOptions options = getImageOptions();
        application.getImageLoader().displayImage(mEventData.getImage(), imgUserImage, options);

        // Name and surname are joined with one space, e.g. "Asha" and "Rao" give "Asha Rao".
        txtUserName.setText(mEventData.getUser_name() + " " + mEventData.getUser_surname());
        txtProfession.setText(mEventData.getSubcategory());
        txtCompany.setText(mEventData.getName());
        // Area, city and state are joined with comma separators, e.g. "Riverside", "Springfield"
        // and "Ohio" give "Riverside, Springfield, Ohio".
        txtAddress.setText(mEventData.getArea() + ", " + mEventData.getCity() + ", " + mEventData.getState());

        ViewPager viewPager = (ViewPager) findViewById(R.id.pagerHome);
        // The adapter must be set before setupWithViewPager so the tab layout creates one tab per
        // page. The getTabAt calls below rely on there being three pages.
        setupPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabsHome);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0);
        // Tab icons follow the page order in setupPager: detail, then same subcategory, then city.
        tabLayout.getTabAt(0).setIcon(R.drawable.new_business_personal);
        tabLayout.getTabAt(1).setIcon(R.drawable.tab_same_sub_cat);
        tabLayout.getTabAt(2).setIcon(R.drawable.new_business_location);

        // OR-ing in the underline flag keeps the text view's other paint flags.
        tvProfile.setPaintFlags(tvProfile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task instance is created on each click, because an AsyncTask can run only
                // once.
                new GetNoticeListContent().execute();
            }
        });

        // Extending ViewPagerOnTabSelectedListener and calling super keeps tab taps switching the
        // pager page. The overrides only add icon tinting.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                int tabIconColor = ContextCompat.getColor(BusinessDirectoryDetailView.this, R.color.colorPrimaryDark);
                // SRC_IN fills the icon's shape with the color and keeps its alpha, so the
                // selected icon shows in the dark primary color and unselected icons show in
                // black.
                tab.getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                int tabIconColor = ContextCompat.getColor(BusinessDirectoryDetailView.this, R.color.black);
                tab.getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }
        });


        // Only the photo is registered with this activity's onClick. The profile link has its own
        // listener.
        imgUserImage.setOnClickListener(this);

    }

    // Loads the member profile of the business owner and opens its detail screen
    @SuppressLint("StaticFieldLeak")
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        /**
         * Shown as soon as the task object is constructed, on the UI thread before execute, and
         * dismissed first thing in onPostExecute.
         */
        final ProgressDialog loading = ProgressDialog.show(BusinessDirectoryDetailView.this, "", "Please wait...", false, false);
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // Built on the UI thread for each run, with Retrofit logging turned off.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).setLogLevel(RestAdapter.LogLevel.NONE).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            Api_Model response;
            try {
                IApiMethods apiinterfaces = restAdapter.create(IApiMethods.class);
                // Only member_id varies. The other arguments are fixed, with the page argument
                // always "0".
                response = apiinterfaces.GetSocietyRulesPagination("attending", "", Integer.toString(0), "", "", member_id);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                // Any failure, network or parsing, becomes null, and onPostExecute then shows an
                // error message.
                response = null;
            }
            return response;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Api_Model objects) {
            loading.dismiss();

            if (objects != null) {
                // Only msgcode "0" is handled. Any other code ends with the dialog dismissed and
                // nothing else shown.
                if (objects.msgcode.equals("0")) {
                    try {
                        // Each server record is copied field by field into a MemberDirectoryData
                        // and appended to memberDirectoryList.
                        for (Api_Model.user_list result : objects.user_list) {
                            String image = result.image;
                            String surname = result.surname;
                            String name = result.name;
                            String phone = result.phone;
                            String display_mobile = result.display_mobile;
                            String pincode = result.pincode;
                            String occupation = result.occupation;
                            String area = result.area;
                            String city = result.city;
                            String state = result.state;
                            String blood_group = result.blood_group;
                            String email = result.email;
                            String business_profile = result.business_profile;
                            String gender = result.gender;
                            String marital = result.marital;
                            String education = result.education;
                            String business_profile_id = result.business_profile_id;

                            MemberDirectoryData objEventData = new MemberDirectoryData(image, surname, name, phone, display_mobile, pincode, occupation, area, city, state, blood_group, email, business_profile, gender, marital, education, business_profile_id);

                            memberDirectoryList.add(objEventData);
                        }

                        // An empty user_list opens nothing. Otherwise only the entry at index 0 is
                        // passed on.
                        if (memberDirectoryList.size() != 0) {
                            MemberDirectoryData eventData = memberDirectoryList.get(0);
                            Intent intent = new Intent(BusinessDirectoryDetailView.this, MemberDetailsActivity.class);
                            // A null string field throws inside trim(). The catch below then
                            // shows an error message and no screen opens.
                            intent.putExtra("mNAME", eventData.getName().trim());
                            intent.putExtra("mIMAGE", eventData.getImage().trim());
                            intent.putExtra("mCITY", eventData.getCity().trim());
                            intent.putExtra("mState", eventData.getState().trim());
                            intent.putExtra("mAREA", eventData.getArea().trim());
                            intent.putExtra("mBLOOD", eventData.getBlood_group().trim());
                            intent.putExtra("mDISPLAY", eventData.getDisplay_mobile().trim());
                            intent.putExtra("mEMAIL", eventData.getEmail().trim());
                            intent.putExtra("mOCCUPATION", eventData.getOccupation().trim());
                            intent.putExtra("mPHONE", eventData.getPhone().trim());
                            intent.putExtra("mPINCODE", eventData.getPincode().trim());
                            intent.putExtra("mSURNAME", eventData.getSurname().trim());
                            // These five extras are passed without trim, so a null value here goes
                            // into the Intent as null instead of throwing.
                            intent.putExtra("business_profile", eventData.getBusiness_profile());
                            intent.putExtra("gender", eventData.getGender());
                            intent.putExtra("marital", eventData.getMarital());
                            intent.putExtra("education", eventData.getEducation());
                            intent.putExtra("business_profile_id", eventData.getBusiness_profile_id());
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This catch covers failures both while building the list and while
                        // filling the Intent.
                        Toast.makeText(BusinessDirectoryDetailView.this, "Unable to open profile. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Reached when doInBackground returned null after an exception.
                Toast.makeText(BusinessDirectoryDetailView.this, "Unable to load profile. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds the header views. It must run before onCreate sets their text and attaches the photo
     * click listener.
     */
    private void FetchXMLId() {
        imgUserImage = (ImageView) findViewById(R.id.imgUserImage);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtProfession = (TextView) findViewById(R.id.txtProfession);
        txtCompany = (TextView) findViewById(R.id.txtCompany);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        tvProfile = (TextView) findViewById(R.id.tvProfile);
    }

    /**
     * Caches each image in memory and on disk and honors EXIF rotation. The gray placeholder shows
     * while loading, for an empty URL and on failure. RGB_565 uses 2 bytes a pixel instead of 4
     * for ARGB_8888, so a 1000 x 1000 photo takes about 2 MB rather than 4 MB.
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
     * The title is cleared so the toolbar shows only the up arrow, which onOptionsItemSelected
     * turns into a back press.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        DisplayDialog(mEventData.getImage());
    }


    /**
     * Keeps pages and titles in two parallel lists indexed by position. addFragment appends an
     * empty title for each page, so the tabs show icons only.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add("");
        }

        /**
         * Always returns the empty string added with the page, so the icons set in onCreate are
         * the tabs' only labels.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Builds each page fragment once and passes its values in an arguments Bundle, then installs
     * the pages in order.
     */
    public void setupPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (mBusinessFragmentBusinessDetail == null) {
            Bundle mBundle = new Bundle();
            mBundle.putString("image", mEventData.getImage());
            mBundle.putString("user_name", mEventData.getUser_name());
            mBundle.putString("name", mEventData.getName());
            mBundle.putString("website", mEventData.getWebsite());
            mBundle.putString("email", mEventData.getEmail());
            mBundle.putString("phone", mEventData.getPhone());
            mBundle.putString("display_number", mEventData.getDisplay_number());
            mBundle.putString("address", mEventData.getAddress());
            mBundle.putString("city", mEventData.getCity());
            mBundle.putString("state", mEventData.getState());
            mBundle.putString("area", mEventData.getArea());
            mBundle.putString("pincode", mEventData.getPincode());
            mBundle.putString("description", mEventData.getDescription());
            mBundle.putString("category", mEventData.getCategory());
            mBundle.putString("phone1", mEventData.getPhone1());
            mBundle.putString("subcategory", mEventData.getSubcategory());
            mBusinessFragmentBusinessDetail = new BusinessFragmentBusinessDetail();
            mBusinessFragmentBusinessDetail.setArguments(mBundle);
        }

        if (mBusinessFragmentSameSubcategory == null) {
            String sub_cat = mEventData.getSubcategory();
            // An empty subcategory is sent as a fixed token instead, e.g. "" becomes "55EEQ". A
            // non-empty value passes unchanged.
            if (sub_cat.equalsIgnoreCase("")) {
                sub_cat = "55EEQ";
            }

            Bundle mBundle = new Bundle();
            mBundle.putString("category", sub_cat);
            mBusinessFragmentSameSubcategory = new BusinessFragmentSameSubcategory();
            mBusinessFragmentSameSubcategory.setArguments(mBundle);
        }
        if (mBusinessFragmentCategory == null) {
            String cat = mEventData.getCategory();
            // The same substitution applies to the category, which goes under the key
            // "profession".
            if (cat.equalsIgnoreCase("")) {
                cat = "55EEQ";
            }
            Bundle mBundle = new Bundle();
            mBundle.putString("profession", cat);
            mBusinessFragmentCategory = new BusinessFragmentCategory();
            mBusinessFragmentCategory.setArguments(mBundle);
        }
        if (mBusinessFragmentCity == null) {
            String city1 = mEventData.getCity();
            // The same substitution applies to the city.
            if (city1.equalsIgnoreCase("")) {
                city1 = "55EEQ";
            }
            Bundle mBundle = new Bundle();
            mBundle.putString("city", city1);
            mBusinessFragmentCity = new BusinessFragmentCity();
            mBusinessFragmentCity.setArguments(mBundle);

        }

        // The page order here decides which page each tab icon set in onCreate labels.
        adapter.addFragment(mBusinessFragmentBusinessDetail);
        adapter.addFragment(mBusinessFragmentSameSubcategory);
        adapter.addFragment(mBusinessFragmentCity);

        viewPager.setAdapter(adapter);
        // With only three pages, a limit of 3 keeps every page alive when it is off screen.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Hands the URL to DialogForPopupDisplayImage under "ImageURL", the key its onCreate reads.
     */
    private void DisplayDialog(String ImageUrl) {
        Intent intent = new Intent(this, DialogForPopupDisplayImage.class);
        intent.putExtra("ImageURL", ImageUrl);
        startActivity(intent);
    }
}
