/*
 * Shows a paged list of business-directory entries for the subcategory given in the fragment
 * arguments, fetching each page from a REST endpoint in a background task. Scrolling to the end
 * appends a null placeholder row, increments pagecode and starts GetNoticeListContent, while
 * pull-to-refresh resets pagecode to 0 and reloads. Each task records pagecode when it is
 * constructed and ignores its result if pagecode has changed by the time it finishes. Otherwise it
 * edits the list that the adapter also reads. IsLAstLoading keeps scroll paging from starting a
 * new request until a result is applied, and the first load starts when the fragment first becomes
 * visible to the user.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.melrodor.android.model.FilterSearchData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class BusinessFragmentSameSubcategory extends Fragment
{
    public Dialog dialog;
    public BusinessDirecoryAdapter mBusinessDirecoryAdapter;
    String strCallPhone;
    TextView nodata;
    RelativeLayout relativeLoader;
    LinearLayout linearMsgView;
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True when a scroll may start a page request; cleared when a scroll or refresh request starts
     * and set again at the end of onPostExecute for a result that is not discarded.
     */
    boolean IsLAstLoading = true;
    String StrUser_Mobile;
    // Loading state of the list
    private List<BusinessDirecoryData> BusinessDirecoryList = new ArrayList<>();
    /**
     * Zero-based page index sent to the API as a string; 0 makes the result replace the list,
     * higher values append to it.
     */
    public int pagecode = 0;
    boolean IsStartNewActivity = true;
    /* SharedPreferences */
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    private List<FilterSearchData> SerchCityList = new ArrayList<>();
    private List<FilterSearchData> FilterSerchCityList = new ArrayList<>();
    private List<FilterSearchData> SerchProfessionList = new ArrayList<>();
    private List<FilterSearchData> FilterSerchProfessionList = new ArrayList<>();
    /**
     * These filter strings are sent with every page request together with FilterSubCategory, which
     * onViewCreated fills from the "category" argument.
     */
    String StrFilterType = "";
    String StrSerchText = "";
    String CityProfessionStrFilterType = "";
    String FilterCityName = "";
    String FilterProfessionName = "";
    String FilterSubCategory ="";
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sub_category, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with an arguments Bundle; if the "category" key is absent,
        // FilterSubCategory becomes null and is sent that way.
        FilterSubCategory = this.getArguments().getString("category");
        setHasOptionsMenu(true);
        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        // Null when no mobile number is stored under "mobile"; it is passed to the API unchanged.
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        TheDezine application = (TheDezine) getActivity().getApplicationContext();
        options = getImageOptions();
        imageLoader = application.getImageLoader();
        // Must run before the code below, which uses recyclerView and mSwipeRefreshLayout.
        FetchXMLId(view);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter holds this same list instance, so each add, remove or clear below must be
        // followed by a matching notify call for the rows to update.
        mBusinessDirecoryAdapter = new BusinessDirecoryAdapter(getActivity(), BusinessDirecoryList);
        recyclerView.setAdapter(mBusinessDirecoryAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                //calling the method which check if new records are available
                if (dy > 0) {
                    // Only downward scrolls get here. Example: 5 children visible, first visible
                    // position 15, 20 items in total gives 5 + 15 >= 20, so the last item is on
                    // screen.
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (IsLAstLoading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                        // diff <= 0 means the bottom of the last child is at or above the
                        // RecyclerView's bottom edge, so the list cannot scroll any further.
                        int diff = (view.getBottom() - recyclerView.getHeight());
                        if (diff <= 0) {
                            if (Utils.isNetworkAvailable(getActivity())) {
                                // The null entry marks the page being loaded; onPostExecute
                                // removes it when it is still the last row.
                                BusinessDirecoryList.add(null);
                                // Posted to the RecyclerView so the insert notification runs after
                                // this scroll callback returns instead of inside it.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBusinessDirecoryAdapter.notifyItemInserted(BusinessDirecoryList.size() - 1);
                                    }
                                });
                                IsLAstLoading = false;
                                // pagecode is incremented before the task is constructed because
                                // the task reads pagecode into requestPage at construction time.
                                pagecode++;
                                new GetNoticeListContent().execute();
                            } else {
                                Utils.showToastShort("No Internet Connection !", getActivity());
                            }
                        }
                    }
                }
            }
        });

        mBusinessDirecoryAdapter.setOnItemClickListener((position, v, ClickType) -> {
            BusinessDirecoryData databusinessDirecoryData = BusinessDirecoryList.get(position);
            // ClickType 0 opens the detail screen, 1 opens the dialer with the entry's phone
            // number, and 2 shows the entry's image in a dialog.
            if (ClickType == 0) {
                Log.e("aaaa", "aaaaaaa   " + ClickType);
                if (BusinessDirecoryList.size() > 0) {
                    if (position != -1) {
                        IsStartNewActivity = false;
                        // The hosting activity must be a BusinessDirectoryDetailView, or this cast
                        // throws ClassCastException.
                        BusinessDirectoryDetailView.navigate((BusinessDirectoryDetailView) getActivity(), v.findViewById(R.id.imgBusinessImage), databusinessDirecoryData);
                    }
                }
            } else if (ClickType == 1) {
                Log.e("aaaa", "sd");
                strCallPhone = databusinessDirecoryData.getPhone();
                // ACTION_DIAL only fills in the number in a dialer, and resolveActivity skips the
                // call when no installed app handles the intent.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: " + strCallPhone));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
            else if(ClickType==2)
            {
                DisplayDialog(databusinessDirecoryData.getImage());
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
                Utils.hideKeyboard(getActivity());
                mSwipeRefreshLayout.setRefreshing(true);
                // When offline the spinner is stopped at once, and the posted runnable below shows
                // the toast.
                if (!Utils.isNetworkAvailable(getActivity().getBaseContext()))
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Runs on the main thread after this listener returns.
                new Handler().post(() -> {
                        if (Utils.isNetworkAvailable(getActivity().getBaseContext()))
                        {
                            // Resetting to page 0 makes the result replace the list, and any
                            // later-page task still running is then discarded by the requestPage
                            // check in onPostExecute.
                            pagecode = 0;
                            IsLAstLoading = false;
                            new GetNoticeListContent().execute();
                        }
                        else
                        {
                            Utils.showToastShort("No Internet Connection !", getActivity());
                        }
                });
        }
        );
    }


    /**
     * Makes the visibility-triggered first load happen at most once per fragment instance; it is
     * set even when the device is offline and the no-data dialog is shown instead.
     */
    private boolean _hasLoadedOnce = false;

    /**
     * This is the lazy loading method for fragment
     *
     * @param isVisibleToUser Tells the fragment is visible or not
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is added to the window, so a hint delivered before
        // that point starts no load and does not set _hasLoadedOnce.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                    // The full-screen loader replaces the list until onPostExecute hides it again.
                    relativeLoader.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    new GetNoticeListContent().execute();
                } else {
                    ShowNodatFoundDialog();
                }
                _hasLoadedOnce = true;
            }
        }
    }

    /**
     * Shows the tapped entry's image in a dialog with no title and a transparent background;
     * touching outside or the close icon dismisses it, and any exception while building it means
     * no dialog appears.
     */
    private void DisplayDialog(String img) {
        try {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.userprofileimage);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow();
            dialog.setCanceledOnTouchOutside(true);

            ImageView ivProfileImg = (ImageView) dialog.findViewById(R.id.imgDisplay);
            ImageView ivxImg = (ImageView) dialog.findViewById(R.id.imgClose);

            imageLoader.displayImage(img, ivProfileImg, options);

            ivxImg.setOnClickListener(v -> dialog.dismiss());

            dialog.show();
        } catch (Exception e) {
        }
    }

    // Creating Image loder option
    public DisplayImageOptions getImageOptions() {
        // The default drawable is shown while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, EXIF orientation is honoured, and RGB_565 uses 2 bytes per
        // pixel with no alpha.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image_for_popup)
                .showImageForEmptyUri(R.drawable.defaut_user_image_for_popup)
                .showImageOnFail(R.drawable.defaut_user_image_for_popup)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return imageOptions;

    }

    /**
     * Fetching XML ID
     */
    private void FetchXMLId(View rootView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        nodata = (TextView) rootView.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) rootView.findViewById(R.id.relativeLoader);
        linearMsgView = (LinearLayout) rootView.findViewById(R.id.linearMsgView);
        // The loader starts hidden; the first load in setUserVisibleHint shows it.
        relativeLoader.setVisibility(View.GONE);
    }

    /**
     * This method is for showing user no data found
     */
    private void ShowNodatFoundDialog() {
        // Touching outside does not close this dialog. Its button retries the load when online or
        // reopens the same dialog when offline, and it dismisses the current dialog in both cases.
        try {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            TextView btnOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            dialog.setCanceledOnTouchOutside(false);

            btnOk.setOnClickListener(v -> {
                if (Utils.isNetworkAvailable(getActivity())) {
                    relativeLoader.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    new GetNoticeListContent().execute();
                } else {
                    ShowNodatFoundDialog();
                }
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * This method is for showing a retry dialog
     */
    private void ShowRetryDialog() {
        // Shown when a page request returns no result. Cancel, back and outside touches all go
        // through the cancel listener below, while the retry button calls dismiss(), which does
        // not trigger that listener.
        try {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow();
            dialog.setCanceledOnTouchOutside(true);

            TextView btnOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView btnCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);

            btnCancel.setOnClickListener(v -> dialog.cancel());
            // a failed later page is requested again on the next scroll
            dialog.setOnCancelListener(d -> {
                // Example: if page 3 fails and the dialog is cancelled, pagecode becomes 2, so the
                // next scroll increments it back to 3; at page 0 it stays 0.
                if (pagecode > 0) {
                    pagecode--;
                }
            });

            // Retry keeps the current pagecode and shows the full-screen loader; when offline it
            // opens a new retry dialog instead.
            btnOk.setOnClickListener(v -> {
                if (Utils.isNetworkAvailable(getActivity())) {
                    relativeLoader.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    new GetNoticeListContent().execute();
                } else {
                    ShowRetryDialog();
                }
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e) {
        }
    }



    /**
     * Each instance runs one request, since an AsyncTask can be executed only once, so every load
     * creates a new instance.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        /**
         * Read when the task is constructed, so callers must update pagecode before creating the
         * task.
         */
        int requestPage = pagecode;

        /**
         * Runs on the main thread before doInBackground and builds the adapter for the API base
         * URL.
         */
        @Override
        protected void onPreExecute() {
            /*Creating Rest Adapter class*/
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                // The interface call blocks this background thread; any exception becomes a null
                // result, which onPostExecute treats as a failed load.
                IApiMethods apiService = restAdapter.create(IApiMethods.class);
                // Sends a fixed "business1" value, the stored mobile number, the captured page,
                // the filter fields, the static business_id from BusinessDirectoryDetailView and
                // an empty final argument.
                return apiService.GetBusinessDirectoryList("business1",StrUser_Mobile,Integer.toString(requestPage),StrFilterType,
                    FilterCityName,FilterProfessionName,FilterSubCategory,BusinessDirectoryDetailView.business_id,"");
            } catch (final Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model api_mode) {
            // Discards stale results. Example: scrolling requests page 2, then a refresh sets
            // pagecode to 0, so page 2's result is ignored and only the page-0 task updates the
            // list and IsLAstLoading.
            if (requestPage != pagecode) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            Log.e("pagecode", FilterSubCategory + "   3");
            // When a load fails, the last row is dropped only if it is the null placeholder.
            if (api_mode == null) {
                ShowRetryDialog();
                if (BusinessDirecoryList.size() > 0 && BusinessDirecoryList.get(BusinessDirecoryList.size() - 1) == null) {
                    BusinessDirecoryList.remove(BusinessDirecoryList.size() - 1);
                    // After the removal, size() equals the index the placeholder had, so that
                    // index is the position reported as removed.
                    mBusinessDirecoryAdapter.notifyItemRemoved(BusinessDirecoryList.size());
                }
            } else {
                // A page-0 result clears every row, including any placeholder, before the new rows
                // are added.
                if (pagecode == 0) {
                    BusinessDirecoryList.clear();
                } else {
                    if (BusinessDirecoryList.size() > 0 && BusinessDirecoryList.get(BusinessDirecoryList.size() - 1) == null) {
                        BusinessDirecoryList.remove(BusinessDirecoryList.size() - 1);
                        mBusinessDirecoryAdapter.notifyItemRemoved(BusinessDirecoryList.size());
                    }
                }
                // Only msgcode "0" adds rows; the message view is shown only for the first page.
                if (api_mode.msgcode.equals("0")) {
                    try {
                        if (pagecode == 0) {
                            linearMsgView.setVisibility(View.VISIBLE);
                        } else {
                            linearMsgView.setVisibility(View.GONE);
                        }
                        // Any exception in this loop is caught by the empty handler below, which
                        // leaves the rows added so far in the list without a notify call.
                        for (Api_Model.business_list business_item : api_mode.business_list) {
                            String id = business_item.id;
                            String image = business_item.image;
                            String user_name = business_item.user_name;
                            String user_surname = business_item.user_surname;
                            String name = business_item.name;
                            String website = business_item.website;
                            String email = business_item.email;
                            String phone = business_item.phone;
                            String display_number = business_item.display_number;
                            String address = business_item.address;
                            String city = business_item.city;
                            String area = business_item.area;
                            String pincode = business_item.pincode;
                            String description = business_item.description;
                            String category = business_item.category;
                            String position = business_item.position;
                            String total_exp = business_item.total_exp;
                            String phone_one = business_item.phone1;
                            String subcategory = business_item.subcategory;
                            String member_id = business_item.member_id;
                            String state = business_item.state;
                            BusinessDirecoryData databusinessDirecoryData = new BusinessDirecoryData(id, image, user_name, user_surname, name
                                    , website, email, phone, display_number, address, city, area, pincode
                                    , description, category, position, total_exp, phone_one, subcategory,member_id,state);
                            BusinessDirecoryList.add(databusinessDirecoryData);
                        }
                        // Reaches zero only when the list was empty before and the response
                        // carried no items, so the server message is shown instead.
                        if (BusinessDirecoryList.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(api_mode.message);
                            mBusinessDirecoryAdapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.GONE);
                            mBusinessDirecoryAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // A non-"0" msgcode on a later page leaves the existing rows in place; its
                    // placeholder was already removed above.
                    if (pagecode == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(api_mode.message);
                        BusinessDirecoryList.clear();
                        mBusinessDirecoryAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Runs for every result that was not discarded, success or failure, and re-enables
            // scroll paging by setting IsLAstLoading.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            IsLAstLoading = true;
        }
    }
}
