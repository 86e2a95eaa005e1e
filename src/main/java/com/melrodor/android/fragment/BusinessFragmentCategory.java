/*
 * Shows a paged, scrollable list of business-directory entries for the profession passed in the
 * fragment arguments, fetched from a REST endpoint through Retrofit inside an AsyncTask.
 * onViewCreated wires the views, the adapter, bottom-of-list paging, item click actions and
 * swipe-to-refresh, while setUserVisibleHint starts the first load the first time the visible
 * fragment is shown. Every load runs GetNoticeListContent, which reads the shared pagecode, filter
 * strings and list, then on the UI thread either replaces the list (page 0) or appends to it.
 * IsLAstLoading gates paging: scroll paging and refresh clear it before starting a request, and
 * onPostExecute sets it again. A trailing null entry in the list marks the loading row for the
 * page being fetched.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class BusinessFragmentCategory extends Fragment {
    /**
     * Backing list shared by reference with the adapter, so every change here must be followed by
     * a notify call on mBusinessDirecoryAdapter; while a further page loads it ends with a null
     * placeholder.
     */
    private List<BusinessDirecoryData> BusinessDirecoryList = new ArrayList<BusinessDirecoryData>();
    public BusinessDirecoryAdapter mBusinessDirecoryAdapter;
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Zero-based page index sent to the server; 0 makes onPostExecute replace the list, any higher
     * value makes it append.
     */
    public int pagecode = 0;
    boolean IsStartNewActivity = true;
    /**
     * True when scroll paging may start a request; it is cleared before paging or refresh requests
     * and set back at the end of onPostExecute.
     */
    boolean IsLAstLoading = true;
    RelativeLayout relativeLoader;
    LinearLayout linearMsgView;
    TextView nodata;
    /**
     * Filter values sent unchanged as request parameters; FilterProfessionName is the only one
     * this class assigns, from the fragment arguments.
     */
    String StrFilterType = "";
    String StrSerchText = "";
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    String StrUser_Mobile;
    String CityProfessionStrFilterType = "";
    String FilterCityName = "";
    String FilterProfessionName = "";
    String FilterSubCategory = "";
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    String strCallPhone;
    public Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_business_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment must be created with an arguments bundle; without one getArguments()
        // returns null and this line throws.
        FilterProfessionName = getArguments().getString("profession");

        setHasOptionsMenu(true);

        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref",
                Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();

        // Null when no mobile number was stored at login; the value is passed as-is to every list
        // request.
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);

        // The cast requires the application class to be TheDezine; its shared image loader serves
        // the image popup dialog.
        TheDezine application = (TheDezine) getActivity().getApplicationContext();
        options = getImageOptions();
        imageLoader = application.getImageLoader();

        // Must run before any view field below is used, since it assigns all of them.
        FetchXMLId(view);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter gets the same list instance, which is how later additions, removals and the
        // null placeholder reach the screen.
        mBusinessDirecoryAdapter = new BusinessDirecoryAdapter(getActivity(), BusinessDirecoryList);
        recyclerView.setAdapter(mBusinessDirecoryAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling can trigger paging; upward scrolls and layout passes
                // with dy 0 are ignored.
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (IsLAstLoading) {
                        // With 10 items, first visible position 6 and 4 children on screen, 6 + 4
                        // >= 10, so the end of the list is in view.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Also requires the last child's bottom edge to be inside the
                            // RecyclerView, i.e. the final row is fully shown, not just partly.
                            if (((recyclerView.getChildAt(recyclerView.getChildCount() - 1)).getBottom()) <=
                                    recyclerView.getHeight()) {
                                if (Utils.isNetworkAvailable(getActivity())) {
                                    // A null entry is the loading row; onPostExecute removes it
                                    // again whether the request succeeds or fails.
                                    BusinessDirecoryList.add(null);
                                    // The insert notification is posted so it runs after this
                                    // scroll callback, since RecyclerView rejects structural
                                    // adapter changes made during one.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBusinessDirecoryAdapter.notifyItemInserted(BusinessDirecoryList.size() - 1);
                                        }
                                    });
                                    // Clearing the flag before the increment stops repeated scroll
                                    // events from requesting several pages at once.
                                    IsLAstLoading = false;
                                    // Incremented before the request; cancelling ShowRetryDialog
                                    // after a failure decrements it again.
                                    pagecode = pagecode + 1;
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


        // Action codes from the adapter: 0 opens the detail screen, 1 opens the dialer, 2 shows
        // the entry image in a popup.
        mBusinessDirecoryAdapter.setOnItemClickListener(new BusinessDirecoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int Action) {
                final BusinessDirecoryData BusinessDirecory_data = BusinessDirecoryList.get(position);

                //////////// For Business Image And Detail Display ///////////////
                if (Action == 0) {
                    Log.e("aaaa", "aaaaaaa   " + Action);
                    if (BusinessDirecoryList.size() > 0) {
                        if (position != -1) {
                            IsStartNewActivity = false;
                            // The cast requires the host activity to be
                            // BusinessDirectoryDetailView; the tapped row's image view is passed
                            // along with the entry data.
                            BusinessDirectoryDetailView.navigate((BusinessDirectoryDetailView) getActivity(),
                                    v.findViewById(R.id.imgBusinessImage), BusinessDirecory_data);
                        }
                    }
                } ///////////// For Phone Call Intent Function ///////////////////////
                else if (Action == 1) {
                    Log.e("aaaa", "sd");
                    strCallPhone = BusinessDirecory_data.getPhone();
                    // ACTION_DIAL only prefills the dialer, so no call permission is needed; the
                    // resolveActivity check avoids ActivityNotFoundException when no dialer app
                    // exists.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: " + strCallPhone));
                    if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(callIntent);
                    }
                } else if (Action == 2)
                    DisplayDialog(BusinessDirecory_data.getImage());

            }
        });


        // SWIPE TO RESPONSE ENABLE
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(getActivity());
                mSwipeRefreshLayout.setRefreshing(true);

                // Offline, the spinner is stopped at once; the posted task below then only shows
                // the toast.
                if (!Utils.isNetworkAvailable(getActivity().getBaseContext()))
                    mSwipeRefreshLayout.setRefreshing(false);

                // Posting defers the load until this refresh callback has returned.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                            // Resetting pagecode to 0 makes onPostExecute clear the list, and
                            // clearing IsLAstLoading blocks scroll paging until the refresh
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

    /**
     * Ensures setUserVisibleHint starts the first load only once per fragment instance.
     */
    private boolean _hasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        // Calls made before the fragment is visible do nothing and leave _hasLoadedOnce false, so
        // a later call can still load.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                    // The full-screen loader replaces the list until onPostExecute swaps them
                    // back.
                    relativeLoader.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    new GetNoticeListContent().execute();
                } else {
                    ShowNodatFoundDialog();
                }
                // Set even when offline; the no-data dialog's retry button then starts the first
                // load instead.
                _hasLoadedOnce = true;
            }
        }
    }

    ////////////////////// This Method Used For Display Image Dialog Box ////////////////////////////////////////
    private void DisplayDialog(String Image) {
        // Any exception while building or showing the popup is swallowed, so a failure simply
        // shows no dialog.
        try {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.userprofileimage);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow();
            dialog.setCanceledOnTouchOutside(true);
            ImageView imgDisplay = (ImageView) dialog.findViewById(R.id.imgDisplay);
            ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);

            // Loads asynchronously; the placeholder from getImageOptions shows while loading, on
            // failure and for an empty URI.
            imageLoader.displayImage(Image, imgDisplay, options);

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
        }
    }

    public DisplayImageOptions getImageOptions() {
        // Caches in memory and on disk, honours EXIF orientation, and decodes as RGB_565, which
        // takes 2 bytes per pixel instead of the 4 of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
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

    //////////////////////// This Function Used For Fetch And Configure All The Xml Element and their ID///////////////////
    private void FetchXMLId(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        nodata = (TextView) view.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) view.findViewById(R.id.relativeLoader);
        linearMsgView = (LinearLayout) view.findViewById(R.id.linearMsgView);

        // The loader starts hidden; only the first load and the retry buttons show it.
        relativeLoader.setVisibility(View.GONE);
    }

    ///////////////////// For Make The Dialog No Data Found////////////////////////////////////////////////////////////////
    private void ShowNodatFoundDialog() {
        // Shown when the first load finds no network; outside touches do not close it, so the
        // retry button is the intended exit.
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow();
            dialog.setCanceledOnTouchOutside(false);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            // retry loading, or show this dialog again when still offline
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When still offline a fresh copy of this dialog opens before the current one
                    // is dismissed, so one dialog stays on screen.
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

    ///////////////////// For Make The Dialog Retry Cancel//////////////////////////////////////////////////////////
    private void ShowRetryDialog() {
        // Shown by onPostExecute when a request returned no result, including failed page
        // requests.
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow();
            dialog.setCanceledOnTouchOutside(true);
            // Runs for the cancel button, an outside touch or the back key, but not for dismiss()
            // in the retry handler, so retrying keeps pagecode.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // the next scroll to the bottom requests the page that failed
                    if (pagecode > 0) {
                        pagecode = pagecode - 1;
                    }
                }
            });
            final TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            // retry loading, or show this dialog again when still offline
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        // pagecode is left unchanged here, so the retry fetches the same page that
                        // failed.
                        new GetNoticeListContent().execute();
                    } else {
                        ShowRetryDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////
    // ///////////// ////////////This class fetch the business directory list from server/////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////
    @SuppressLint("StaticFieldLeak")
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // Built on the UI thread before doInBackground, so the background step only creates
            // the service and calls it.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {

            try {
                IApiMethods apiService = restAdapter.create(IApiMethods.class);
                // A blocking call on the worker thread; pagecode is sent as text and the business
                // id comes from a static field of BusinessDirectoryDetailView.
                return apiService.GetBusinessDirectoryList("business1", StrUser_Mobile, Integer.toString(pagecode),
                        StrFilterType, FilterCityName, FilterProfessionName, FilterSubCategory,
                        BusinessDirectoryDetailView.business_id, "");
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                // Any failure, network or parsing, becomes null, which onPostExecute treats as a
                // failed request.
                return null;
            }
        }


        @Override
        protected void onPostExecute(Api_Model result) {
            // The refresh spinner and loader are reset up front so the list is visible before any
            // dialog appears.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            Log.e("pagecode", Integer.toString(pagecode));
            if (result == null) {
                ShowRetryDialog();
                // only drop the loading placeholder, never a real entry
                if (BusinessDirecoryList.size() > 0 && BusinessDirecoryList.get(BusinessDirecoryList.size() - 1) == null) {
                    BusinessDirecoryList.remove(BusinessDirecoryList.size() - 1);
                    mBusinessDirecoryAdapter.notifyItemRemoved(BusinessDirecoryList.size());
                }
            } else {
                // Page 0 means a first load or refresh, so the old entries go; later pages keep
                // them and only drop the loading row.
                if (pagecode == 0) {
                    BusinessDirecoryList.clear();
                } else {
                    if (BusinessDirecoryList.size() > 0 && BusinessDirecoryList.get(BusinessDirecoryList.size() - 1) == null) {
                        BusinessDirecoryList.remove(BusinessDirecoryList.size() - 1);
                        // After the removal the list size equals the removed index: a list of 11
                        // with the null at 10 shrinks to 10, so position 10 is reported.
                        mBusinessDirecoryAdapter.notifyItemRemoved(BusinessDirecoryList.size());
                    }
                }
                //////////// If business entries found /////////////
                String StrMsg = result.msgcode;
                // A message code of "0" means the response carries entries; any other code is
                // handled in the else branch below.
                if (StrMsg.equals("0")) {
                    try {
                        if (pagecode == 0) {
                            // The message view is shown only for the first page and hidden once
                            // further pages arrive.
                            linearMsgView.setVisibility(View.VISIBLE);
                        } else {
                            linearMsgView.setVisibility(View.GONE);
                        }

                        // Each server record becomes one list entry in server order; the record's
                        // phone1 field fills the otp_no slot of the constructor.
                        for (Api_Model.business_list BusinessdataList : result.business_list) {
                            String id = BusinessdataList.id;
                            String image = BusinessdataList.image;
                            String user_name = BusinessdataList.user_name;
                            String user_surname = BusinessdataList.user_surname;
                            String name = BusinessdataList.name;
                            String website = BusinessdataList.website;
                            String email = BusinessdataList.email;
                            String phone = BusinessdataList.phone;
                            String display_number = BusinessdataList.display_number;
                            String address = BusinessdataList.address;
                            String city = BusinessdataList.city;
                            String area = BusinessdataList.area;
                            String pincode = BusinessdataList.pincode;
                            String description = BusinessdataList.description;
                            String category = BusinessdataList.category;
                            String position = BusinessdataList.position;
                            String total_exp = BusinessdataList.total_exp;
                            String otp_no = BusinessdataList.phone1;
                            String subcategory = BusinessdataList.subcategory;
                            String member_id = BusinessdataList.member_id;
                            String state = BusinessdataList.state;

                            BusinessDirecoryData BusinessDirecoryData = new BusinessDirecoryData(id, image, user_name,
                                    user_surname, name, website, email, phone,
                                    display_number, address, city, area, pincode,
                                    description, category, position, total_exp, otp_no,
                                    subcategory, member_id, state);
                            BusinessDirecoryList.add(BusinessDirecoryData);
                        }

                        // An empty list after a successful page shows the server's message instead
                        // of rows.
                        if (BusinessDirecoryList.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(result.message);
                            mBusinessDirecoryAdapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.GONE);
                            mBusinessDirecoryAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // A non-zero code on page 0 clears the list and shows the message; on later
                    // pages the existing entries stay, with the placeholder already removed above.
                    if (pagecode == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(result.message);
                        BusinessDirecoryList.clear();
                        mBusinessDirecoryAdapter.notifyDataSetChanged();
                    }
                }
            }

            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // Re-enables scroll paging after every outcome, success or failure.
            IsLAstLoading = true;
        }
    }
    // ///////////////GetNoticeListContent class end///////////////////////////////////////////
}
