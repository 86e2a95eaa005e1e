/*
 * Shows a paged, searchable list of magazine categories fetched over Retrofit and opens a
 * category's magazine list on tap. Every load path (first view, pull-to-refresh, scroll to bottom,
 * search, reset, dialog retry) runs GetNoticeListContent, which sends the shared pagecode and
 * StrFilterType and merges the reply into the list the adapter displays. Page 0 replaces the list,
 * while later pages are appended after a null placeholder that the scroll listener adds and
 * onPostExecute removes. IsLAstLoading stops new scroll loads while one is running, and
 * IsPageFailed keeps the same page number for the next attempt after a failure.
 */
package com.melrodor.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.MgazineCategoryListView;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.adapter.FreagmentMagazineCategoryAdapter;
import com.melrodor.android.model.FreagmentMagazineCategoryData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class FreagmentMagazineCategory extends Fragment {

    /**
     * Backing list shared with the adapter. Every load mutates it in place. While a
     * scroll-triggered page is in flight, its last element is null.
     */
    private List<FreagmentMagazineCategoryData> FreagmentMagazineCategoryList = new ArrayList<FreagmentMagazineCategoryData>();
    public FreagmentMagazineCategoryAdapter mFreagmentMagazineCategoryAdapter;

    RecyclerView recyclerView;
    TextView nodata;

    /**
     * Zero-based page index, sent to the server as a string. Page 0 replaces the list, and higher
     * pages are appended to it.
     */
    public int pagecode=0;

    SwipeRefreshLayout
            mSwipeRefreshLayout;
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    RelativeLayout relativeLoader;
    /**
     * Set true in onResume.
     */
    boolean IsStartNewActivity = true;
    /**
     * True when a scroll-triggered load may start. It is cleared before each such load and set
     * again at the end of every onPostExecute.
     */
    boolean IsLAstLoading=true;
    /**
     * Set when a failed page had its placeholder removed, so the next scroll retries that page
     * instead of skipping ahead.
     */
    boolean IsPageFailed = false;
    String StrUser_Mobile;
    /**
     * StrFilterType is the filter actually sent with each request. StrSerchText holds the search
     * box text until a submit or collapse copies it over.
     */
    String StrFilterType = "";
    String StrSerchText = "";
    LinearLayout linearResetView;
    TextView txtReset;
    TextView txtName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_magazine_all, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        // May be null if no "mobile" key was stored; that value is still passed to the request
        // as-is.
        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();

        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        // Casting the application context throws ClassCastException unless the app's Application
        // class is TheDezine.
        TheDezine imageLoaderConfig = ((TheDezine) getActivity().getApplicationContext());
        getImageOptions();
        imageLoaderConfig.getImageLoader();

        FetchXMLId(view);


        /* RecyclerView Setup Start */

        // use a linear layout manager
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // improve performance if you know that changes in content
        // do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // specify an adapter
        mFreagmentMagazineCategoryAdapter = new FreagmentMagazineCategoryAdapter(getActivity(), FreagmentMagazineCategoryList);
        recyclerView.setAdapter(mFreagmentMagazineCategoryAdapter);

        /*
         * Here We Add Scroll listener on RecyclerView. And get Last Visible View
		 */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(final RecyclerView recyclerView,
                                   int dx, int dy) {

                // Only downward scrolls (positive dy) can trigger a load.
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager
                            .getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager
                            .findFirstVisibleItemPosition();
                    if (IsLAstLoading)
                    {
                        // Reached when the visible rows extend to the last row, e.g. 5 visible
                        // from position 15 with 20 total gives 20 >= 20.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // Also requires the last attached child to end within the
                            // RecyclerView's height, so the final row must be fully on screen.
                            if (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {

                                if (Utils.isNetworkAvailable(getActivity())) {
                                    // Placeholder that onPostExecute removes, whether the page
                                    // succeeds or fails.
                                    FreagmentMagazineCategoryList.add(null);
                                    // The insert notification is posted to run after the scroll
                                    // callback returns, rather than being sent from inside it.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // There is no need to use notifyDataSetChanged()
                                            mFreagmentMagazineCategoryAdapter.notifyItemInserted(FreagmentMagazineCategoryList.size() - 1);
                                        }
                                    });

                                    IsLAstLoading = false;
                                    // After a failed page, pagecode already points at that page,
                                    // so skipping the increment requests it again.
                                    if (!IsPageFailed)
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



        /* Item click opens the magazine list of the category */
        mFreagmentMagazineCategoryAdapter
                .setOnItemClickListener(new FreagmentMagazineCategoryAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        // The adapter reports the clicked position, which indexes straight into
                        // the backing list.
                        FreagmentMagazineCategoryData data = FreagmentMagazineCategoryList
                                .get(position);

                        Intent mMgazineCategoryListView = new Intent(getActivity(), MgazineCategoryListView.class);
                        mMgazineCategoryListView.putExtra("ID", data.getID());
                        mMgazineCategoryListView.putExtra("Name", data.getName());
                        startActivity(mMgazineCategoryListView);

                    }
                });

        // Pull Down Refresh data
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Utils.hideKeyboard(getActivity());
                        // The spinner is shown first and turned off straight away if there is no
                        // network.
                        mSwipeRefreshLayout.setRefreshing(true);

                        if (Utils.isNetworkAvailable(getActivity().getBaseContext()) == false) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        // The Handler posts to the main looper, so the reload starts after
                        // onRefresh returns.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (Utils.isNetworkAvailable(getActivity()
                                        .getBaseContext())) {


                                    // A refresh always restarts at page 0, and it keeps scroll
                                    // loading blocked until onPostExecute finishes.
                                    pagecode=0;
                                    IsLAstLoading=false;
                                    new GetNoticeListContent().execute();

                                } else {
                                    Utils.showToastShort("No Internet Connection !", getActivity());
                                }
                            }
                        });
                    }
                });


        // On the first view, the full-screen loader replaces the list until onPostExecute swaps
        // them back. With no network, the no-data dialog offers a retry.
        if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
            relativeLoader.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);

            // call AsynTask to perform network operation on separate thread
            new GetNoticeListContent().execute();
        } else {

            ShowNodatFoundDialog();
        }


        // Clears both the sent filter and the typed text, then reloads page 0 without a filter and
        // hides the result banner.
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                StrFilterType = "";
                StrSerchText = "";
                pagecode=0;

                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);


                new GetNoticeListContent().execute();

                linearResetView.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

        IsStartNewActivity=true;

    }


    /**
     * Builds image options with memory and disk caching, EXIF orientation, and the same default
     * drawable for loading, empty-URI and failure cases. RGB_565 halves bitmap memory compared
     * with ARGB_8888.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image_for_popup)
                .showImageForEmptyUri(R.drawable.defaut_user_image_for_popup)
                .showImageOnFail(R.drawable.defaut_user_image_for_popup)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

        // Clearing the menu first stops the search item from being added twice when the menu is
        // rebuilt.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.search_view_menu, menu);

        final MenuItem searchViewItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchViewItem);

        searchView.setQueryHint("Search ...");

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);

        // The search view's close button is reused as a send button, so a tap commits the search
        // instead of clearing it.
        closeButton.setImageResource(R.drawable.ic_menu_send);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.hideKeyboard(getActivity());
                // Copies the typed text into the filter. If nothing non-empty has been typed, the
                // filter becomes "" and no request is made.
                StrFilterType = StrSerchText;

                if (Utils.isNetworkAvailable(getActivity())) {
                    if (!StrFilterType.equalsIgnoreCase("")) {
                        // A new search always starts from page 0 so the results replace the
                        // current list.
                        pagecode=0;

                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);


                        new GetNoticeListContent().execute();
                        linearResetView.setVisibility(View.VISIBLE);
                        txtName.setText("Result for " + StrFilterType);

                        searchViewItem.collapseActionView();

                    }
                } else {

                    ShowNodatFoundDialog();
                }

            }
        });


        // Collapsing the search item, whether by the back arrow or by the submit handler below,
        // commits StrSerchText the same way the close button does.
        MenuItemCompat.setOnActionExpandListener(searchViewItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        // Do something when expanded
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {

                        Utils.hideKeyboard(getActivity());
                        StrFilterType = StrSerchText;

                        if (Utils.isNetworkAvailable(getActivity())) {
                            if (!StrFilterType.equalsIgnoreCase("")) {
                                pagecode=0;
                                relativeLoader.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout.setVisibility(View.GONE);

                                new GetNoticeListContent().execute();
                                linearResetView.setVisibility(View.VISIBLE);
                                txtName.setText("Result for " + StrFilterType);

                            }
                        } else {
                            ShowNodatFoundDialog();
                        }
                        return true; // Return true to collapse action view
                    }
                });

        // Submitting only collapses the item, and the collapse listener above then runs the
        // search.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String queryText) {
                menu.findItem(R.id.action_search).collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text leaves StrSerchText at its previous value, so clearing the box does
                // not clear the pending search.
                if (newText.length() > 0)
                    StrSerchText = newText;

                return false;
            }
        });


    }


    /*
     * Fetch Xml Id And Reference
     */
    private void FetchXMLId(View view) {

        // Looks up every view the fragment uses. It must run before any listener or task touches
        // these fields.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swiperefresh);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        nodata=(TextView) view.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) view.findViewById(R.id.relativeLoader);

        linearResetView = (LinearLayout) view.findViewById(R.id.linearResetView);
        txtName = (TextView) view.findViewById(R.id.txtName);

// Reset TextView
        txtReset = (TextView) view.findViewById(R.id.txtReset);

        // when at begining we don't see reset view
        linearResetView.setVisibility(View.GONE);

        relativeLoader.setVisibility(View.GONE);
    }

    /***
     * Asynctask inner class for getting the magazine categories page by page
     ***/
    private class GetNoticeListContent extends
            AsyncTask<Void, Void, Api_Model> {
        /**
         * Built on the UI thread in onPreExecute and then used in doInBackground.
         */
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {

            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            Api_Model result;
            try {
                IApiMethods mModel = restAdapter.create(IApiMethods.class);
                // pagecode and StrFilterType are read on the background thread when the request is
                // built, so they reflect their values at that moment.
                result = mModel.GetMagazibeCategory("magazine_cat", StrUser_Mobile,  Integer.toString(pagecode), StrFilterType);


                return result;
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }

        }

        @Override
        protected void onPostExecute(Api_Model Result) {
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            Log.e("pagecode", Integer.toString(pagecode));
            // On failure, the retry dialog reruns the same pagecode and filter.
            if (Result == null) {
                ShowRetryDialog();

                // remove only the loading placeholder (null), never a loaded item
                if (FreagmentMagazineCategoryList.size() > 0
                        && FreagmentMagazineCategoryList.get(FreagmentMagazineCategoryList.size() - 1) == null) {
                    FreagmentMagazineCategoryList
                            .remove(FreagmentMagazineCategoryList.size() - 1);
                    // After removal, the old last index equals the new size. For example, 11
                    // entries with the placeholder at index 10 leave size 10, so item 10 is
                    // reported removed.
                    mFreagmentMagazineCategoryAdapter.notifyItemRemoved(FreagmentMagazineCategoryList.size());
                    IsPageFailed = true;
                }

            } else {

                IsPageFailed = false;
                // A successful reply clears the failure flag, so the next scroll advances to a new
                // page.
                if (pagecode == 0) {
                    // if pagecode is 0 than clear list
                    FreagmentMagazineCategoryList.clear();
                } else {
                    // Only the null placeholder added by the scroll listener is removed; a page
                    // retried from the dialog has none.
                    if (FreagmentMagazineCategoryList.size() > 0
                            && FreagmentMagazineCategoryList.get(FreagmentMagazineCategoryList.size() - 1) == null) {
                        // if pagecode is not 0 than remove last object ie.
                        // null
                        FreagmentMagazineCategoryList
                                .remove(FreagmentMagazineCategoryList.size() - 1);
                        mFreagmentMagazineCategoryAdapter.notifyItemRemoved(FreagmentMagazineCategoryList.size());
                    }
                }
                // this is checking of status 0 or 1 from json object
                String StrStatus = Result.msgcode;
                // Items are read only when msgcode is "0". Any other code is treated as no
                // results.
                if (StrStatus.equals("0")) {
                    try {

                        String StrTotalPageCount = Result.business_count;

                        // Each server entry is copied into a data object holding ID, image and
                        // name, in the server's order, after any rows already loaded.
                        for (Api_Model.magazine_cat_list mModelEvent : Result.magazine_cat_list) {

                            FreagmentMagazineCategoryData data = new FreagmentMagazineCategoryData(
                                    mModelEvent.ID,
                                    mModelEvent.image,
                                    mModelEvent.name);
                            FreagmentMagazineCategoryList.add(data);
                        }

                        // The list can only be empty here when a page 0 reply carried no entries,
                        // and in that case the server message is shown instead of rows.
                        if (FreagmentMagazineCategoryList.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(Result.message);
                            mFreagmentMagazineCategoryAdapter.notifyDataSetChanged();
                        } else {

                            nodata.setVisibility(View.GONE);
                            mFreagmentMagazineCategoryAdapter.notifyDataSetChanged();

                        }

                    } catch (Exception e) {
                    }

                } else {

                    // if pagecode is 0 than show No Post Found TextView
                    if (pagecode == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(Result.message);
                        // clear list if no data found
                        FreagmentMagazineCategoryList.clear();
                        mFreagmentMagazineCategoryAdapter.notifyDataSetChanged();
                    }

                }

            }
            // set refreshing false
            mSwipeRefreshLayout.setRefreshing(false);
            // These final steps run on every outcome, so the loader is hidden and scroll loading
            // is re-enabled after each reply, success or failure.
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            IsLAstLoading=true;
        }
    }

    /**
     * Dialog for the no-network case. It cannot be dismissed by touching outside, so the OK button
     * is the way out.
     */
    private void ShowNodatFoundDialog() {
        try {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow()
                    .getAttributes();
            TextView txtDialogRetryOk = (TextView) dialog
                    .findViewById(R.id.txtDialogRetryOk);

            dialog.setCanceledOnTouchOutside(false);
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    // OK reloads with the current page and filter when online. Otherwise it opens
                    // a fresh copy of this dialog before dismissing the current one.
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
     * Retry dialog shown after a failed request. It can be dismissed by an outside touch or by
     * Cancel, and either way no further load happens.
     */
    private void ShowRetryDialog() {
        try {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);

            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow()
                    .getAttributes();
            TextView txtDialogRetryOk = (TextView) dialog
                    .findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = (TextView) dialog
                    .findViewById(R.id.txtDialogRetryCancel);
            dialog.setCanceledOnTouchOutside(true);
            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    // Retry reruns the request with the unchanged pagecode. Without network it
                    // opens another retry dialog, then dismisses this one.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);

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


}
