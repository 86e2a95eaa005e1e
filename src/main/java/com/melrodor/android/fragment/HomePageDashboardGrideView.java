/*
 * Shows the home dashboard: a banner slider above a three-column grid of feature tiles, both
 * filled from one server call. onViewCreated reads stored user data and device identifiers, sets
 * up the grid adapter and its click handler, then starts GetDashBoardGrideData if the network is
 * up; otherwise it shows a retry dialog. The task's result either sends the user elsewhere
 * (payment, logout, forced exit, update prompt) or fills the parallel banner lists and the tile
 * list that the adapter shares. Tile and banner clicks map a name or type string to an activity,
 * and the business directory is gated by a call-count check against a local database.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melrodor.android.R;
import com.melrodor.android.activity.AboutVision360New;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.ArticleActivity;
import com.melrodor.android.activity.BusinessDirecory;
import com.melrodor.android.activity.BusinessProfileActivity;
import com.melrodor.android.activity.DownloadCategoryList;
import com.melrodor.android.activity.EventActivity;
import com.melrodor.android.activity.GalleryActivity;
import com.melrodor.android.activity.JobForAllActivity;
import com.melrodor.android.activity.JobMainClass;
import com.melrodor.android.activity.MagzineActivityWithTab;
import com.melrodor.android.activity.MainActivity;
import com.melrodor.android.activity.ManagementTeamCommittee;
import com.melrodor.android.activity.MemberDirecory;
import com.melrodor.android.activity.NewsFeedMainActivity;
import com.melrodor.android.activity.PaymentActivity;
import com.melrodor.android.activity.SamajMainClass;
import com.melrodor.android.activity.SpashScreen;
import com.melrodor.android.activity.Updates;
import com.melrodor.android.adapter.DashBoardGrideViewAdapter;
import com.melrodor.android.dbhelper.LocalTheDezineDB;
import com.melrodor.android.model.DashBoardGrideViewData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.GlobalListener;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * Fragment hosting the dashboard; as a View.OnClickListener, its onClick below opens a web page in
 * a browser.
 */
public class HomePageDashboardGrideView extends Fragment implements View.OnClickListener {
    /**
     * Built in onViewCreated over dashBoardGrideViewData; notifyDataSetChanged must follow each
     * change to that list so the grid redraws.
     */
    public DashBoardGrideViewAdapter mDashBoardGrideViewAdapter;
    Activity context;
    RecyclerView recyclerView;
    /**
     * Tile data handed to the adapter at construction; onPostExecute clears and refills this same
     * instance, so the field must not be reassigned to a new list.
     */
    private List<DashBoardGrideViewData> dashBoardGrideViewData = new ArrayList<>();
    /**
     * Read in onPostExecute: when it is 0, the tile and banner lists are cleared before new data
     * is added, so a repeated load replaces the grid; any other value makes results append.
     */
    public int pagecode = 0;
    /**
     * noData shows the server message when there are no tiles; tvExpiredMsg shows the account
     * expiry text when the response carries one.
     */
    TextView noData, tvExpiredMsg;
    /**
     * Loading overlay: made visible before each request and hidden in onPostExecute after a
     * non-null response.
     */
    RelativeLayout relativeLoader;
    private SliderLayout mDemoSlider;

    GlobalListener mCallback;
    LocalTheDezineDB mLocalTheDezineDB;

    /**
     * Stays true until a load returns at least one banner; after that, later loads skip SetBanner
     * so slides are not added a second time.
     */
    boolean IsCRateFirstLoadBanner = true;
    /**
     * Firebase token and ANDROID_ID, read in onViewCreated and sent with every dashboard request;
     * both fall back to empty strings if reading them throws.
     */
    String SirUserCommittedToken = "";
    String SirUserCommittedDeviceID = "";
    /**
     * Read from the login preferences: the mobile number goes into the request, and the blood
     * group is checked after each load.
     */
    String StrUser_Mobile = "";
    String StrUser_blood_group = "";
    boolean IsOpenProfileUpdateDialogDashBoard = true;

    /**
     * Each editor is created once in onViewCreated and reused; changes persist only when commit is
     * called, as in the logout and success branches of onPostExecute.
     */
    SharedPreferences.Editor ediUserSignatureMSG;
    SharedPreferences prefUserSignatureMSG;

    SharedPreferences.Editor ediUserForAllPopUPMSG;
    SharedPreferences prefUserForAllPopUPMSG;

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;


    SharedPreferences prefBusinessData;
    SharedPreferences.Editor editorBusinessData;

    SharedPreferences prefUserJobSeeker;
    SharedPreferences.Editor editorUserJobSeeker;

    SharedPreferences prefCompanyRegistration;
    SharedPreferences.Editor editorCompanyRegistration;

    boolean IsLAstLoading = true;

    /**
     * Parallel lists: index i of each holds the image, type and link of the same server banner,
     * and banner click handlers look up type and link by the slide's index.
     */
    ArrayList<String> bannerContentList = new ArrayList<>();
    ArrayList<String> bannerContentType = new ArrayList<>();
    ArrayList<String> bannerContentLink = new ArrayList<>();
    /**
     * Copied from each response: business_profile "No" triggers the work-profile dialog, a
     * non-empty expiry message is shown in tvExpiredMsg, and business_msg is that dialog's text.
     */
    String business_profile = "";
    String account_expire_msg = "";
    String business_msg = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment framework adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.home_page_dashboard_grideview, container, false);
        return v;

    }

    @SuppressLint({"HardwareIds", "CommitPrefEdits"})
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Cached for the slider views and the toast in onClick, which need a Context outside the
        // lifecycle callbacks.
        context = getActivity();


        // Login data comes from an application-level preferences file; mobile and blood group
        // default to empty strings when nothing is stored.
        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");
        StrUser_blood_group = prefUserLoginData.getString("blood_group", "");

        prefBusinessData = getActivity().getApplicationContext().getSharedPreferences("UserBusinessPref",
                Context.MODE_PRIVATE);
        editorBusinessData = prefBusinessData.edit();

        prefUserJobSeeker = getActivity().getSharedPreferences("UserJobseeker", Context.MODE_PRIVATE);
        editorUserJobSeeker = prefUserJobSeeker.edit();

        prefCompanyRegistration = getActivity().getSharedPreferences("CompanyRegistration", Context.MODE_PRIVATE);
        editorCompanyRegistration = prefCompanyRegistration.edit();

        prefUserSignatureMSG = getActivity().getSharedPreferences("AddDataPref", Context.MODE_PRIVATE);
        ediUserSignatureMSG = prefUserSignatureMSG.edit();

        prefUserForAllPopUPMSG = getActivity().getSharedPreferences("UserForAllPopUPMSG", Context.MODE_PRIVATE);
        ediUserForAllPopUPMSG = prefUserForAllPopUPMSG.edit();

        // If either lookup throws, both identifiers are reset to empty, so the request is still
        // sent, with blank values.
        try {
            SirUserCommittedToken = FirebaseInstanceId.getInstance().getToken();
            SirUserCommittedDeviceID = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Log.e("Token", SirUserCommittedToken + "    ");
        } catch (Exception e) {

            SirUserCommittedToken = "";
            SirUserCommittedDeviceID = "";
        }


        // Must run before the RecyclerView setup below, since it assigns recyclerView, the slider
        // and the status views; it also hides the loader until a request starts.
        FetchXMLId(v);
        mLocalTheDezineDB = new LocalTheDezineDB(getActivity());


        // Three columns: tile i goes to row i / 3 and column i % 3, so tile 7 lands in row 2,
        // column 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the same list object that onPostExecute fills; the list starts
        // empty, so the grid stays blank until the response arrives.
        mDashBoardGrideViewAdapter = new DashBoardGrideViewAdapter(getActivity(), dashBoardGrideViewData);
        recyclerView.setAdapter(mDashBoardGrideViewAdapter);

        mDashBoardGrideViewAdapter.setOnItemClickListener(new DashBoardGrideViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                // Ignores clicks that arrive before any data is loaded, and a position of -1, so
                // no index outside the list is read.
                if (dashBoardGrideViewData.size() > 0) {

                    if (pos != -1) {

                        DashBoardGrideViewData mAPI_DataHomePage = dashBoardGrideViewData.get(pos);
                        // Tile names are matched case-insensitively against fixed keys, and a name
                        // that matches none of them does nothing. Only business_directory goes
                        // through the call-limit check instead of opening its screen directly.
                        if (mAPI_DataHomePage.getName().equalsIgnoreCase("announcement")) {

                            Intent mIntent = new Intent(getActivity(), Updates.class);
                            startActivity(mIntent);

                        } else if (mAPI_DataHomePage.getName().equalsIgnoreCase("business_directory")) {

                            SetOpenOrBlockBusiness();

                        } else if (mAPI_DataHomePage.getName().equalsIgnoreCase("community_facility")) {

                            Intent mIntent = new Intent(getActivity(), SamajMainClass.class);
                            startActivity(mIntent);

                        } else if (mAPI_DataHomePage.getName().equalsIgnoreCase("download")) {

                            Intent mIntent = new Intent(getActivity(), DownloadCategoryList.class);
                            startActivity(mIntent);

                        } else if (mAPI_DataHomePage.getName().equalsIgnoreCase("events")) {

                            Intent mIntent = new Intent(getActivity(), EventActivity.class);
                            startActivity(mIntent);

                        } else if (mAPI_DataHomePage.getName().equalsIgnoreCase("job_and_hiring")) {

                            Intent mIntent = new Intent(getActivity(), JobMainClass.class);
                            startActivity(mIntent);


                        } else if (mAPI_DataHomePage.getName().equalsIgnoreCase("khodaldham")) {

                            Intent mIntent = new Intent(getActivity(), AboutVision360New.class);
                            startActivity(mIntent);


                        } else if (mAPI_DataHomePage.getName().equalsIgnoreCase("magazine")) {

                            Intent mIntent = new Intent(getActivity(), MagzineActivityWithTab.class);
                            startActivity(mIntent);

                        } else if (mAPI_DataHomePage.getName().equalsIgnoreCase("management_team")) {

                            Intent mIntent = new Intent(getActivity(), ManagementTeamCommittee.class);
                            startActivity(mIntent);

                        } else if (mAPI_DataHomePage.getName().equalsIgnoreCase("member_directory")) {

                            Intent mIntent = new Intent(getActivity(), MemberDirecory.class);
                            startActivity(mIntent);

                        } else if (mAPI_DataHomePage.getName().equalsIgnoreCase("news")) {

                            Intent mIntent = new Intent(getActivity(), NewsFeedMainActivity.class);
                            // The extra tells the news screen it was opened from the dashboard;
                            // the banner path passes the same value.
                            mIntent.putExtra("Arrived", "Main");
                            startActivity(mIntent);


                        } else if (mAPI_DataHomePage.getName().equalsIgnoreCase("photos")) {

                            Intent mIntent = new Intent(getActivity(), GalleryActivity.class);
                            startActivity(mIntent);


                        } else if (mAPI_DataHomePage.getName().equalsIgnoreCase("contact_us")) {

                            Intent mIntent = new Intent(getActivity(), ArticleActivity.class);
                            startActivity(mIntent);

                        } else if (mAPI_DataHomePage.getName().equalsIgnoreCase("requirement")) {

                            Intent mIntent = new Intent(getActivity(), JobForAllActivity.class);
                            startActivity(mIntent);
                        }


                    }
                }
            }
        });

        // The loader stays visible until onPostExecute hides it; with no network, the no-data
        // dialog offers a retry instead of a request.
        if (Utils.isNetworkAvailable(getActivity())) {
            relativeLoader.setVisibility(View.VISIBLE);
            new GetDashBoardGrideData().execute();

        } else {
            ShowNoDataFoundDialog();
        }

    }

    // Blocks the business directory for 48 hours once 30 direct calls have been made
    private void SetOpenOrBlockBusiness() {

        try {


            // The database is opened before the counts are read and closed at the end of the try;
            // if any call throws, the catch only logs the message.
            mLocalTheDezineDB.OpenDB();

            // Two counts are used: the row total decides whether the limit applies, and the click
            // count selects which stored entry's time is checked.
            int CallClickedCount = mLocalTheDezineDB.getTotalRowCount();
            int CallClickedCount2 = mLocalTheDezineDB.getCallClickedCount();

            if (CallClickedCount >= 30) {

                // The result is treated as epoch milliseconds. With a click count of 35, the
                // argument is 35 - 29 = 6; if that entry's time plus 172800000 ms (48 hours) is
                // still later than now, the block dialog is shown instead of the directory.
                long CallClickedCount3 = mLocalTheDezineDB.getCallClickedCountMinusTEN(
                        (CallClickedCount2 - 29));

                if (CallClickedCount3 + 172800000L > System.currentTimeMillis()) {

                    DialogForUnblockInJOB();
                } else {

                    // The window has passed, so the directory opens and DeleteBusinessCallCount is
                    // called after the activity is started.
                    Intent mIntent = new Intent(getActivity(), BusinessDirecory.class);
                    startActivity(mIntent);
                    mLocalTheDezineDB.DeleteBusinessCallCount();
                }
            } else {

                // Fewer than 30 rows means no limit applies, and the directory opens directly.
                Intent mIntent = new Intent(getActivity(), BusinessDirecory.class);
                startActivity(mIntent);
            }

            mLocalTheDezineDB.CloseDB();
        } catch (Exception e) {
            Log.e("Error", "sd " + e.getMessage());
        }
    }


    @SuppressLint("SetTextI18n")
    private void DialogForUnblockInJOB() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_job_block);
            dialog.setCancelable(false);
            // A transparent window background lets the layout's own shape show in place of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            TextView txtTital = dialog.findViewById(R.id.txtTital);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtOk = dialog.findViewById(R.id.txtOk);

            txtTital.setText("Found problem !");
            txtMessage.setText("Dear Member!\nYou have accessed the limit of direct calling. You cannot call directly anymore till next 48 Hrs.!");

            txtOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {


            e.printStackTrace();
        }

    }

    /**
     * Shown when there is no network at start. Retry starts a new task if the network has returned
     * and otherwise opens a fresh copy of this dialog; the current one is dismissed either way, so
     * only one copy stays on screen.
     */
    private void ShowNoDataFoundDialog() {
        try {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            // Outside taps do not close it, but back still can, since setCancelable is left at its
            // default here.
            dialog.setCanceledOnTouchOutside(false);

            TextView txtDialogRetryOk = dialog.findViewById(R.id.txtDialogRetryOk);

            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (Utils.isNetworkAvailable(getActivity())) {

                        relativeLoader.setVisibility(View.VISIBLE);
                        new GetDashBoardGrideData().execute();

                    } else {
                        ShowNoDataFoundDialog();
                    }

                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Opens a fixed web address with a view intent; if no app can handle it, startActivity throws
     * and a toast is shown instead.
     */
    @Override
    public void onClick(View v) {

        try {
            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.community-app.example/"));
            startActivity(mIntent);
        } catch (Exception e) {
            Toast.makeText(context, "No Browser Found!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Adds one slide per image URL in arrayList and uses the list position to read that slide's
     * type and link from the parallel fields. Calling it twice would add every slide twice, which
     * is why onPostExecute guards the call with IsCRateFirstLoadBanner.
     */
    public void SetBanner(ArrayList arrayList) {

        for (int i = 0; i < arrayList.size(); i++) {
            DefaultSliderView textSliderView = new DefaultSliderView(context);
            // Copied into a final local so that each click listener keeps its own slide index
            // rather than the changing loop variable.
            final int finalI = i;
            textSliderView
                    .image(arrayList.get(i).toString())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {

                            // "link" is matched case-sensitively, unlike the other types; the
                            // stored link is opened with a view intent, and any failure, such as
                            // no handler or a malformed address, is only printed.
                            if (bannerContentType.get(finalI).equals("link")) {
                                try {
                                    Intent mIntent = new Intent
                                            (Intent.ACTION_VIEW, Uri.parse(bannerContentLink.get(finalI)));
                                    startActivity(mIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (bannerContentType.get(finalI).equalsIgnoreCase("announcement")) {

                                Intent mIntent = new Intent(getActivity(), Updates.class);
                                startActivity(mIntent);
                            } else if (bannerContentType.get(finalI).equalsIgnoreCase("business_directory")) {

                                // Banners of this type go through the same call-limit gate as the
                                // business_directory tile.
                                SetOpenOrBlockBusiness();
                            } else if (bannerContentType.get(finalI).equalsIgnoreCase("community_facility")) {

                                Intent mIntent = new Intent(getActivity(), SamajMainClass.class);
                                startActivity(mIntent);
                            } else if (bannerContentType.get(finalI).equalsIgnoreCase("download")) {

                                Intent mIntent = new Intent(getActivity(), DownloadCategoryList.class);
                                startActivity(mIntent);
                            } else if (bannerContentType.get(finalI).equalsIgnoreCase("events")) {

                                Intent mIntent = new Intent(getActivity(), EventActivity.class);
                                startActivity(mIntent);
                            } else if (bannerContentType.get(finalI).equalsIgnoreCase("job_and_hiring")) {

                                Intent mIntent = new Intent(getActivity(), JobMainClass.class);
                                startActivity(mIntent);
                            } else if (bannerContentType.get(finalI).equalsIgnoreCase("khodaldham")) {

                                Intent mIntent = new Intent(getActivity(), AboutVision360New.class);
                                startActivity(mIntent);
                            } else if (bannerContentType.get(finalI).equalsIgnoreCase("magazine")) {

                                Intent mIntent = new Intent(getActivity(), MagzineActivityWithTab.class);
                                startActivity(mIntent);
                            } else if (bannerContentType.get(finalI).equalsIgnoreCase("management_team")) {

                                Intent mIntent = new Intent(getActivity(), ManagementTeamCommittee.class);
                                startActivity(mIntent);
                            } else if (bannerContentType.get(finalI).equalsIgnoreCase("member_directory")) {

                                Intent mIntent = new Intent(getActivity(), MemberDirecory.class);
                                startActivity(mIntent);
                            } else if (bannerContentType.get(finalI).equalsIgnoreCase("news")) {

                                Intent mIntent = new Intent(getActivity(), NewsFeedMainActivity.class);
                                mIntent.putExtra("Arrived", "Main");
                                startActivity(mIntent);
                            } else if (bannerContentType.get(finalI).equalsIgnoreCase("photos")) {
                                Intent mIntent = new Intent(getActivity(), GalleryActivity.class);
                                startActivity(mIntent);

                            } else if (bannerContentType.get(finalI).equalsIgnoreCase("contact_us")) {

                                Intent mIntent = new Intent(getActivity(), ArticleActivity.class);
                                startActivity(mIntent);
                            }


                        }
                    });

            // The transformer, animation and 4000 ms per-slide duration are set again on each
            // iteration with the same values, so the result is the same as setting them once.
            mDemoSlider.addSlider(textSliderView);
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);

            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            mDemoSlider.setDuration(4000);
        }

    }

    /**
     * Shown when the request throws and no model comes back. Cancel and outside taps just close
     * it; Retry repeats the network check and then either restarts the task or opens a new copy of
     * this dialog.
     */
    private void ShowRetryDialog() {
        try {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            TextView txtDialogRetryOk = dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = dialog.findViewById(R.id.txtDialogRetryCancel);

            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (Utils.isNetworkAvailable(getActivity())) {

                        relativeLoader.setVisibility(View.VISIBLE);
                        new GetDashBoardGrideData().execute();

                    } else {
                        ShowRetryDialog();
                    }

                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {

            mCallback = (GlobalListener) context;

        } catch (ClassCastException e) {
            // The hosting activity didn't implement our interface
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        mCallback = null; // => avoid leaking
        super.onDetach();
    }

    /**
     * Binds the view fields from the fragment's inflated root; onViewCreated calls it before using
     * any of them.
     */
    private void FetchXMLId(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        mDemoSlider = v.findViewById(R.id.slider);
        noData = v.findViewById(R.id.nodata);
        tvExpiredMsg = v.findViewById(R.id.tvExpiredMsg);
        relativeLoader = v.findViewById(R.id.relativeLoader);
        relativeLoader.setVisibility(View.GONE);
    }
    @SuppressLint("StaticFieldLeak")
    private class GetDashBoardGrideData extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;

        protected void onPreExecute() {

            // Built in onPreExecute on the UI thread, using AppConstant.API_URL as the endpoint.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();

        }

        @Override
        protected Api_Model doInBackground(Void... params) {

            try {

                // A Retrofit 1 interface method with a return type runs synchronously, which is
                // why it is called here in the background. It sends "dashboard" with the mobile
                // number, token and device ID, and any exception becomes a null result.
                return restAdapter.create(IApiMethods.class).GetDashBoardgrideList("dashboard", StrUser_Mobile, SirUserCommittedToken, SirUserCommittedDeviceID);
            } catch (Exception e) {

                Log.i("exception e", e.toString());
                return null;
            }


        }

        @Override
        protected void onPostExecute(Api_Model mAPI_Data) {

            // A null result means the request threw, so the user is offered a retry.
            if (mAPI_Data == null) {

                ShowRetryDialog();
            } else {

                // Any exception in this block is printed, and the loader is still hidden below.
                try {
                    if (pagecode == 0) {

                        dashBoardGrideViewData.clear();
                        bannerContentList.clear();
                        bannerContentType.clear();

                    }


                    // Share text and image from the response are stored in static fields on
                    // MainActivity for later use there.
                    MainActivity.shareBody = mAPI_Data.share_msg;
                    MainActivity.shareImage = mAPI_Data.share_image;

                    business_profile = mAPI_Data.business_profile;
                    account_expire_msg = mAPI_Data.account_expire_msg;
                    business_msg = mAPI_Data.business_msg;

                    if (account_expire_msg.isEmpty()) {
                        tvExpiredMsg.setVisibility(View.GONE);
                    } else {
                        tvExpiredMsg.setText(account_expire_msg);
                        tvExpiredMsg.setVisibility(View.VISIBLE);
                    }

                    // msgcode picks the outcome: "1" opens payment, "3" logs out, "2" shows a
                    // server message that leads to exit, and "0" is a normal load; any other code
                    // shows the server message as no data.
                    switch (mAPI_Data.msgcode) {
                        case "1":

                            // The host activity is finished after the payment screen starts, so
                            // back does not return to the dashboard.
                            Intent i = new Intent(getContext(), PaymentActivity.class);
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            getActivity().finish();

                            break;
                        case "3":
                            Intent i2 = new Intent(getActivity(), SpashScreen.class);

                            // Logout wipes all four preference files; clear() and the null userid
                            // both take effect on commit, leaving no userid stored.
                            editorUserLoginData.clear();
                            editorUserLoginData.putString("userid", null);
                            editorUserLoginData.commit();

                            editorBusinessData.clear();
                            editorBusinessData.commit();


                            editorUserJobSeeker.clear();
                            editorUserJobSeeker.commit();

                            editorCompanyRegistration.clear();
                            editorCompanyRegistration.commit();

                            // The splash screen starts as a new task, and the host finishes with a
                            // slide transition.
                            i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i2);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            getActivity().finish();
                            break;
                        case "2":
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                            builder2.setMessage(mAPI_Data.message);
                            builder2.setIcon(R.mipmap.ic_launcher);
                            builder2.setCancelable(false);
                            // The positive button, labelled Cancel, closes the app: on API 16 and
                            // later finishAffinity finishes this activity and the ones below it in
                            // the task, while older versions only finish this one.
                            builder2.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        getActivity().finishAffinity();
                                    } else {
                                        getActivity().finish();
                                    }
                                }
                            });

                            // OK finishes the current activity and restarts the app at the splash
                            // screen.
                            builder2.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    getActivity().finish();
                                    getActivity().startActivity(new Intent(getActivity(), SpashScreen.class));
                                }
                            });

                            AlertDialog alert11 = builder2.create();
                            alert11.show();
                            // The cancel listener finishes the activity only if the fragment is
                            // still attached, since getActivity returns null after detach.
                            alert11.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (null != getActivity()) {

                                        getActivity().finish();

                                    }
                                }
                            });
                            break;
                        case "0":
                            // Before anything else, a successful load stores the contact email and
                            // job post date in the login preferences.
                            editorUserLoginData.putString("contact_email", mAPI_Data.email);
                            editorUserLoginData.putString("job_post_date_month", mAPI_Data.job_post_date_month);
                            editorUserLoginData.commit();

                            // Server reports a newer app version than this build
                            if (Float.parseFloat(mAPI_Data.version) > Float.parseFloat("2.8")) {

                                // A response version such as "3.0" parses to 3.0, which is above
                                // the threshold, so the update prompt is shown instead of the
                                // work-profile dialog. A version that is not a number throws, and
                                // the outer catch then skips the banner and grid fill below.
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                builder1.setMessage(mAPI_Data.version_msg);
                                builder1.setIcon(R.mipmap.ic_launcher);
                                builder1.setCancelable(false);
                                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Opens the store app through the market scheme; if no app
                                        // handles that, the ActivityNotFoundException path opens
                                        // the Play Store web page instead.
                                        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

                                        try {
                                            startActivity(myAppLinkToMarket);
                                        } catch (ActivityNotFoundException e) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                                        }

                                    }
                                });


                                builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Declining the update finishes this activity and restarts
                                        // at the splash screen.
                                        getActivity().finish();
                                        getActivity().startActivity(new Intent(getActivity(), SpashScreen.class));
                                    }
                                });

                                AlertDialog alert1 = builder1.create();
                                alert1.show();
                                alert1.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (null != getActivity()) {

                                            getActivity().finish();
                                            getActivity().startActivity(new Intent(getActivity(), SpashScreen.class));
                                        }
                                    }
                                });


                            } else {

                                // Only a business_profile of exactly "No" (case-sensitive) prompts
                                // the user to create a work profile; the grid still loads below
                                // either way.
                                if (business_profile.equals("No")) {

                                    new android.support.v7.app.AlertDialog.Builder(getActivity())
                                            .setIcon(R.mipmap.ic_launcher)
                                            .setTitle("Work Profile")
                                            .setMessage(business_msg)
                                            .setCancelable(false)
                                            .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();


                                                    Intent i = new Intent(getActivity(), BusinessProfileActivity.class);
                                                    startActivity(i);
                                                }
                                            })

                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                                public void onClick(DialogInterface dialog, int which) {

                                                    dialog.dismiss();
                                                }
                                            })
                                            .create()
                                            .show();

                                }
                            }

                            try {

                                // Banners are added only on the first load that has any; if a load
                                // returned none, the flag stays true and the next load tries
                                // again.
                                if (IsCRateFirstLoadBanner) {

                                    for (Api_Model.banner mAPI_DataHomePageBanner : mAPI_Data.banner) {
                                        bannerContentList.add(mAPI_DataHomePageBanner.image);
                                        bannerContentType.add(mAPI_DataHomePageBanner.type);
                                        bannerContentLink.add(mAPI_DataHomePageBanner.link);
                                    }

                                    if (bannerContentList.size() > 0) {

                                        SetBanner(bannerContentList);
                                        IsCRateFirstLoadBanner = false;
                                    }
                                }

                                // Each dashboard entry in the response becomes one tile, in
                                // response order, and that order sets its grid position.
                                for (Api_Model.dashboard mAPI_Data1 : mAPI_Data.dashboard) {
                                    DashBoardGrideViewData mAPI_DataHomePage = new DashBoardGrideViewData(mAPI_Data1.ID, mAPI_Data1.image, mAPI_Data1.name, mAPI_Data1.display_name);
                                    dashBoardGrideViewData.add(mAPI_DataHomePage);
                                }
                                // An empty list shows the server message in place of the grid;
                                // otherwise the adapter is told that the shared list changed.
                                if (dashBoardGrideViewData.size() == 0) {

                                    noData.setVisibility(View.VISIBLE);
                                    noData.setText(mAPI_Data.message);
                                } else {
                                    noData.setVisibility(View.GONE);
                                    mDashBoardGrideViewAdapter.notifyDataSetChanged();
                                }

                            } catch (Exception e) {
                                // Errors while building banners or tiles are only logged, so
                                // whatever was added before the error stays in the lists.
                                Log.e("aa", e.getMessage());
                            }

                            break;
                        default:
                            // For an unrecognised code on the first page, the grid is emptied and
                            // the server message is shown.
                            if (pagecode == 0) {

                                noData.setVisibility(View.VISIBLE);
                                noData.setText(mAPI_Data.message);
                                dashBoardGrideViewData.clear();

                                mDashBoardGrideViewAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                // Hidden after every non-null response, whichever branch ran, even when an
                // exception was caught above.
                relativeLoader.setVisibility(View.GONE);

                if (StrUser_blood_group.equalsIgnoreCase("") && IsOpenProfileUpdateDialogDashBoard) {

                    IsOpenProfileUpdateDialogDashBoard = false;
                }
            }

        }
    }


}
