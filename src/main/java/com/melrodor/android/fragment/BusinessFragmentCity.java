/*
 * Shows a paged business directory list for one city, taken from the "city" argument, inside a
 * pull-to-refresh RecyclerView. Pages come from GetNoticeListContent, a Retrofit call run off the
 * main thread, whose onPostExecute merges results into BusinessDirecoryList and notifies the
 * shared adapter. The first load starts when the fragment becomes visible to the user, later pages
 * start when the user scrolls to the bottom, and a swipe-refresh restarts at page zero. pagecode
 * and IsLAstLoading are shared by the scroll listener, the refresh handler, the retry dialogs and
 * the task, so at most one page request is started from scrolling at a time.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.BusinessDirectoryDetailView;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.adapter.BusinessDirecoryAdapter;
import com.melrodor.android.model.BusinessDirecoryData;
import com.melrodor.android.model.FilterSearchData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class BusinessFragmentCity extends Fragment {
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Backing list owned by this fragment and handed to the adapter; a trailing null entry marks a
     * page load in progress and is removed when that load finishes.
     */
    private List<BusinessDirecoryData> BusinessDirecoryList = new ArrayList<>();
    public BusinessDirecoryAdapter mBusinessDirecoryAdapter;
    /**
     * Zero-based page index sent to the API as a string; page 0 replaces the list contents, any
     * higher page appends to them.
     */
    public int pagecode = 0;
    TextView nodata;
    boolean IsStartNewActivity = true;
    /**
     * True when scroll-driven paging may start a request; cleared before each request and set
     * again at the end of every onPostExecute.
     */
    boolean IsLAstLoading = true;
    RelativeLayout relativeLoader;
    LinearLayout linearMsgView;

    private List<FilterSearchData> SerchCityList = new ArrayList<>();
    private List<FilterSearchData> FilterSerchCityList = new ArrayList<>();
    private List<FilterSearchData> SerchProfessionList = new ArrayList<>();
    private List<FilterSearchData> FilterSerchProfessionList = new ArrayList<>();

    String strCallPhone;
    public Dialog dialog;

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    private static final String My_PREF_EDITOR_NAME = "UserLogInPref";
    String StrUser_Mobile;

    String StrFilterType = "";
    String StrSerchText = "";
    String CityProfessionStrFilterType = "";
    String FilterCityName = "";
    String FilterProfessionName = "";
    String FilterSubCategory = "";

    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    /**
     * Makes the visibility-triggered first load happen only once per fragment instance.
     */
    private boolean _hasLoadedOnce = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_business_city, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires an arguments bundle; the city string is sent unchanged as a filter on every
        // page request.
        FilterCityName = getArguments().getString("city");

        setHasOptionsMenu(true);


        // Mode 0 is MODE_PRIVATE; the stored mobile number is null when absent and is passed as is
        // to the API.
        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences(My_PREF_EDITOR_NAME, 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);

        // The cast requires the application object to be a TheDezine, which supplies the shared
        // image loader used by the image dialog.
        TheDezine application = (TheDezine) getActivity().getApplicationContext();
        options = getImageOptions();
        imageLoader = application.getImageLoader();

        FetchXMLId(view);
        // use a linear layout manager
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter keeps the same list instance, so every later change must be made to
        // BusinessDirecoryList and followed by a notify call.
        mBusinessDirecoryAdapter = new BusinessDirecoryAdapter(getActivity(), BusinessDirecoryList);
        recyclerView.setAdapter(mBusinessDirecoryAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    // Example: 5 visible children, first visible at 15, 20 items in total gives 5
                    // + 15 >= 20, so the end of the list is on screen.
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (IsLAstLoading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            // Also requires the last child's bottom edge to be inside the
                            // RecyclerView, so a partly shown final row does not trigger a load.
                            if (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {
                                if (Utils.isNetworkAvailable(getActivity())) {

                                    // Appends the null loading placeholder; the notify is posted
                                    // because RecyclerView rejects adapter change notifications
                                    // made inside a scroll callback.
                                    BusinessDirecoryList.add(null);
                                    recyclerView.post(new Runnable() {
                                        public void run() {
                                            mBusinessDirecoryAdapter.notifyItemInserted(BusinessDirecoryList.size() - 1);
                                        }
                                    });

                                    // The flag is cleared before the request starts so further
                                    // scroll events during the load do not queue another page.
                                    IsLAstLoading = false;
                                    pagecode++;
                                    new GetNoticeListContent().execute();
                                } else {
                                    Utils.showToastShort("No Internet Connection !", getActivity());
                                }
                            }
                        }
                    }
                }
            }
        });

        mBusinessDirecoryAdapter.setOnItemClickListener(new BusinessDirecoryAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final int pos, final View view, final int position) {
                // pos indexes BusinessDirecoryList, while position selects the action: 0 opens the
                // detail screen, 1 opens the dialer, 2 shows the image dialog.
                final BusinessDirecoryData BusinessDirecoryData = BusinessDirecoryList.get(pos);
                if (position == 0) {
                    Log.e("aaaa", "aaaaaaa   " + position);

                    if (BusinessDirecoryList.size() > 0) {
                        if (pos != -1) {
                            IsStartNewActivity = false;

                            // The host activity must be a BusinessDirectoryDetailView for this
                            // cast; the business image view is passed along with the row data.
                            BusinessDirectoryDetailView.navigate((BusinessDirectoryDetailView) getActivity(), view.findViewById(R.id.imgBusinessImage), BusinessDirecoryData);

                        }
                    }
                } else if (position == 1) {
                    Log.e("aaaa", "sd");

                    strCallPhone = BusinessDirecoryData.getPhone();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: "
                            + strCallPhone));
                    // The dial intent is only started when some installed app can handle it, so
                    // devices without a dialer do nothing.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else if (position == 2) {
                    DisplayDialog(BusinessDirecoryData.getImage());
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Utils.hideKeyboard(getActivity());
                // Shows the spinner at once; without network it is hidden again straight away and
                // the posted step below only shows a toast.
                mSwipeRefreshLayout.setRefreshing(true);

                if (!Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // Posting defers the reload to the main thread's next loop pass, after the refresh
                // callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                            // Resetting to page 0 makes onPostExecute clear the list instead of
                            // appending, and IsLAstLoading stays false until that request
                            // finishes.
                            pagecode = 0;
                            IsLAstLoading = false;
                            new GetNoticeListContent().execute();
                        } else {
                            Utils.showToastShort("No Internet Connection !", getActivity());
                        }
                    }
                });
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is only true once the view exists and is attached, so the view fields used
        // below have already been looked up.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {

                // The full-screen loader replaces the list during the first load; without network
                // the no-data dialog offers a retry instead.
                if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                    relativeLoader.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    new GetNoticeListContent().execute();

                } else {
                    ShowNodatFoundDialog();
                }
                // Set even when offline, so after this the list only loads through the dialog
                // retry, swipe-refresh or scrolling.
                _hasLoadedOnce = true;
            }
        }
    }

    /**
     * Shows the business image full size in a borderless dialog kept in the dialog field; the
     * close icon or a touch outside dismisses it, and any exception during setup is ignored so no
     * dialog appears.
     */
    private void DisplayDialog(String URL) {
        try {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.userprofileimage);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.getWindow();

            dialog.setCanceledOnTouchOutside(true);

            ImageView img_display = (ImageView) dialog.findViewById(R.id.imgDisplay);
            ImageView closeImage = (ImageView) dialog.findViewById(R.id.imgClose);

            imageLoader.displayImage(URL, img_display, options);

            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the display options for the image dialog: images are cached in memory and on disk,
     * EXIF orientation is applied, the popup default drawable stands in while loading, for an
     * empty URL and on failure, and RGB_565 decodes at 2 bytes per pixel instead of 4.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image_for_popup)
                .showImageForEmptyUri(R.drawable.defaut_user_image_for_popup)
                .showImageOnFail(R.drawable.defaut_user_image_for_popup)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        return options;
    }

    /**
     * Looks up the views used across the fragment; it must run before any listener or task touches
     * these fields, and it hides the loader until a load is started.
     */
    private void FetchXMLId(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        nodata = (TextView) view.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) view.findViewById(R.id.relativeLoader);
        relativeLoader.setVisibility(View.GONE);

        linearMsgView = (LinearLayout) view.findViewById(R.id.linearMsgView);

    }

    /**
     * Modal dialog shown when the first load cannot start for lack of network; it cannot be
     * dismissed by touching outside, so the user must press retry.
     */
    private void ShowNodatFoundDialog() {
        try {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.getWindow();

            dialog.setCanceledOnTouchOutside(false);

            TextView YESBtn = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

            YESBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Retry starts a load with the current pagecode when online, otherwise opens a
                    // fresh copy of this dialog; the current one is dismissed in both cases.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        ShowNodatFoundDialog();
                    }

                    dialog.dismiss();

                }
            });


            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shown when a request returns no result; cancelling it by touch outside or by the cancel
     * button steps pagecode back, while retry keeps pagecode so the same page is requested again.
     */
    private void ShowRetryDialog() {
        try {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.getWindow();

            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // the next scroll to the bottom requests the page that failed
                    if (pagecode > 0) {
                        pagecode = pagecode - 1;
                    }
                }
            });

            TextView YESBtn = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView NOBtn = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);

            NOBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cancel() rather than dismiss() so the cancel listener above runs and rolls
                    // pagecode back.
                    dialog.cancel();
                }
            });
            YESBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Retry hides the list behind the loader and repeats the request for the
                    // current page; offline, another copy of this dialog opens.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        ShowRetryDialog();
                    }

                    // dismiss() does not fire the cancel listener, so pagecode is left unchanged
                    // for the retried request.
                    dialog.dismiss();

                }
            });


            dialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * Fetches one page of businesses for the current filters and pagecode, then updates the list,
     * placeholder, empty message and loading flags on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // The adapter is built on the main thread before doInBackground runs and is used only
            // by this task instance.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {

                // The Retrofit call is synchronous here, which is why it runs in doInBackground.
                IApiMethods api = restAdapter.create(IApiMethods.class);

                // Sends the fixed "business1" value, the stored mobile, the page index, the filter
                // fields, the shared static business_id and an empty last argument; any exception
                // yields null, which onPostExecute treats as a failed request.
                return api.GetBusinessDirectoryList("business1", StrUser_Mobile, Integer.toString(pagecode), StrFilterType, FilterCityName, FilterProfessionName, FilterSubCategory, BusinessDirectoryDetailView.business_id, "");

            } catch (Exception ex) {
                Log.i("exception e", ex.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model Api_Model) {
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

            Log.e("pagecode", Integer.toString(pagecode));
            // A null result means the request threw; the retry dialog opens and any trailing
            // placeholder is dropped.
            if (Api_Model == null) {
                ShowRetryDialog();

                // to handle, the remove of null value while pagination
                if (BusinessDirecoryList.size() > 0 && BusinessDirecoryList.get(BusinessDirecoryList.size() - 1) == null) {
                    BusinessDirecoryList.remove(BusinessDirecoryList.size() - 1);
                    // After removal the size equals the removed item's index, e.g. 11 entries with
                    // the null at 10 leave size 10, so position 10 is reported removed.
                    mBusinessDirecoryAdapter.notifyItemRemoved(BusinessDirecoryList.size());
                }


            } else {

                // first page replaces the list, later pages drop the loading placeholder
                if (pagecode == 0) {
                    BusinessDirecoryList.clear();
                } else {
                    if (BusinessDirecoryList.size() > 0 && BusinessDirecoryList.get(BusinessDirecoryList.size() - 1) == null) {
                        BusinessDirecoryList.remove(BusinessDirecoryList.size() - 1);
                        mBusinessDirecoryAdapter.notifyItemRemoved(BusinessDirecoryList.size());
                    }
                }

                // msgcode "0" means the page holds results; any other code carries a message to
                // show instead.
                if (Api_Model.msgcode.equals("0")) {

                    try {

                        // The message view is shown only while on the first page and hidden once
                        // later pages are loaded.
                        if (pagecode == 0) {
                            linearMsgView.setVisibility(View.VISIBLE);
                        } else {
                            linearMsgView.setVisibility(View.GONE);
                        }

                        for (Api_Model.business_list result : Api_Model.business_list) {
                            String id = result.id;
                            String image = result.image;
                            String user_name = result.user_name;
                            String user_surname = result.user_surname;
                            String name = result.name;
                            String website = result.website;
                            String email = result.email;
                            String phone = result.phone;
                            String display_number = result.display_number;
                            String address = result.address;
                            String city = result.city;
                            String area = result.area;
                            String pincode = result.pincode;

                            String description = result.description;
                            String category = result.category;
                            String position = result.position;
                            String total_exp = result.total_exp;
                            // The model's phone1 value fills the phone2 slot of
                            // BusinessDirecoryData.
                            String phone2 = result.phone1;
                            String subcategory = result.subcategory;
                            String member_id = result.member_id;
                            String state = result.state;

                            BusinessDirecoryData BusinessDirecoryData = new BusinessDirecoryData(id, image, user_name, user_surname, name, website, email, phone, display_number, address, city, area, pincode, description, category, position, total_exp, phone2, subcategory, member_id, state);

                            BusinessDirecoryList.add(BusinessDirecoryData);

                        }
                        // An empty list after the loop can only happen on page 0, where the list
                        // was cleared, so the server message is shown as the empty state.
                        if (BusinessDirecoryList.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(Api_Model.message);
                            mBusinessDirecoryAdapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.GONE);
                            mBusinessDirecoryAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }

                } else {

                    // A failure code on page 0 clears the list and shows the server message; on
                    // later pages the rows already loaded stay as they are.
                    if (pagecode == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(Api_Model.message);
                        BusinessDirecoryList.clear();
                        mBusinessDirecoryAdapter.notifyDataSetChanged();
                    }


                }
            }

            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // Re-enables scroll paging in every outcome, so a later scroll to the bottom requests
            // pagecode + 1 again.
            IsLAstLoading = true;
        }
    }


}
