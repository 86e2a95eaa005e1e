/*
 * Shows a paged list of job entries fetched from a remote API, with pull-to-refresh,
 * load-on-scroll and a search filter. onViewCreated wires the listeners and starts the first load.
 * Every load runs a new GetNoticeListContent, which sends the current pagecode and StrFilterType
 * to the API. Its onPostExecute replaces the list when pagecode is 0 and appends to it otherwise.
 * FragmentJobList is shared with the adapter and may end with a null entry that marks the loading
 * footer. IsLAstLoading is false while a scroll-triggered page is loading.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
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
import com.melrodor.android.activity.JobCompanyDetailView;
import com.melrodor.android.activity.JobForCompanyTab;
import com.melrodor.android.adapter.FragmentJobCompanyListAdapter;
import com.melrodor.android.model.FragmentJobCompanyListtData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class FragmentJobCompanyList extends Fragment {
    public FragmentJobCompanyListAdapter mFragmentJobCompanyListAdapter;
    /**
     * The same list instance is given to the adapter, so every add, remove or clear here has to be
     * followed by a notify call on the adapter. A trailing null entry is the loading footer.
     */
    private List<FragmentJobCompanyListtData> FragmentJobList = new ArrayList<>();
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Zero-based page index sent to the API as a string. A value of 0 makes onPostExecute clear
     * the list before adding results.
     */
    public int pagecode = 0;
    AlertDialog packsizeDialog;
    /**
     * Cleared on the first item tap so a second tap can't start the detail screen again; onResume
     * sets it back to true.
     */
    boolean IsStartNewActivity = true;
    TextView nodata, txtName, txtReset;
    RelativeLayout relativeLoader;
    LinearLayout linearResetView;
    /**
     * The scroll listener only requests a page while this is true. It is set false when a load
     * starts and set true again at the end of onPostExecute, whatever the outcome.
     */
    boolean IsLAstLoading = true;
    public Dialog dialog;
    String StrUser_Mobile;
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    /**
     * Filter text actually sent with each request. Search copies StrSerchText into it, and reset
     * clears it to "".
     */
    String StrFilterType = "";
    /**
     * Latest non-empty text typed into the search box. It only reaches the API once copied into
     * StrFilterType.
     */
    String StrSerchText = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_complany_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        initUI(view);
        // The stored mobile number is null if it was never saved, and it is passed to the API as
        // is.
        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        mFragmentJobCompanyListAdapter = new FragmentJobCompanyListAdapter(getActivity(), FragmentJobList);
        recyclerView.setAdapter(mFragmentJobCompanyListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger the next page.
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (IsLAstLoading) {
                        // Example: with 10 items, the first visible at position 6 and 4 visible, 6
                        // + 4 >= 10, so the end of the list is reached.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Pixel check that the last attached child's bottom edge lies within
                            // the RecyclerView, so the end of the list is fully on screen and not
                            // just partly showing.
                            View lastItemView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                            int itemTopVisibleY = lastItemView.getBottom();
                            int recyclerViewBottomY = recyclerView.getHeight();
                            if (itemTopVisibleY <= recyclerViewBottomY) {
                                if (Utils.isNetworkAvailable(getActivity())) {
                                    // null entry acts as the loading footer until the next page arrives
                                    FragmentJobList.add(null);
                                    // The notify is posted because onScrolled can run while
                                    // RecyclerView is computing layout, and it rejects adapter
                                    // changes made at that time.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mFragmentJobCompanyListAdapter.notifyItemInserted(FragmentJobList.size() - 1);
                                        }
                                    });
                                    // Cleared before the task starts so further scroll events
                                    // during the load add no second footer or request.
                                    IsLAstLoading = false;
                                    // Incremented before execute because doInBackground reads
                                    // pagecode when it runs.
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
        mFragmentJobCompanyListAdapter.setOnItemClickListener(new FragmentJobCompanyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int Post, View view) {
                // Post of -1 is RecyclerView's no-position value, which the adapter may pass for a
                // row that is being removed.
                if (IsStartNewActivity && FragmentJobList.size() > 0) {
                    if (Post != -1) {
                        IsStartNewActivity = false;
                        FragmentJobCompanyListtData md = FragmentJobList.get(Post);
                        // The cast throws ClassCastException unless the host activity is a
                        // JobForCompanyTab.
                        JobCompanyDetailView.navigate((JobForCompanyTab) getActivity(), view.findViewById(R.id.lyt_parent), md);
                    }
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(getActivity());
                // The spinner is shown first and then hidden at once when offline, so a pull with
                // no network gives only a toast.
                mSwipeRefreshLayout.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Handler is bound to the main looper, so the load starts after this refresh
                // callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            // The filter is left as is, so a refresh reloads page 0 of the current
                            // search results.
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
        if (Utils.isNetworkAvailable(getActivity())) {

            // The loader replaces the list until onPostExecute swaps them back.
            relativeLoader.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            new GetNoticeListContent().execute();
        } else {
            // Offline at start: the dialog's OK button retries this same initial load.
            ShowNodatFoundDialog();
        }
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears both the sent filter and the typed text, so a later search with an
                // empty box does nothing.
                StrFilterType = "";
                StrSerchText = "";
                pagecode = 0;
                IsLAstLoading = false;
                relativeLoader.setVisibility(View.VISIBLE);
                new GetNoticeListContent().execute();
                linearResetView.setVisibility(View.GONE);
            }
        });

    }

    @SuppressLint("SimpleDateFormat")
    private void initUI(View rootView4) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView4.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) rootView4.findViewById(R.id.recyclerView);
        nodata = (TextView) rootView4.findViewById(R.id.nodata);
        linearResetView = (LinearLayout) rootView4.findViewById(R.id.linearResetView);
        txtName = (TextView) rootView4.findViewById(R.id.txtName);
        txtReset = (TextView) rootView4.findViewById(R.id.txtReset);
        linearResetView.setVisibility(View.GONE);
        relativeLoader = (RelativeLayout) rootView4.findViewById(R.id.relativeLoader);
        relativeLoader.setVisibility(View.GONE);
    }

    /**
     * Builds Universal Image Loader options with memory and disk caching and a gray placeholder
     * for loading, empty URIs and failures. RGB_565 stores 2 bytes per pixel instead of 4 and has
     * no alpha.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    @Override
    public void onResume() {
        super.onResume();
        IsStartNewActivity = true;
    }

    /**
     * Adds 2dp below the last item. For example, at a density of 3.0 that is 6 pixels.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {
            this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With a single item both checks match, and the second runs last, so that item gets
            // the bottom space.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clearing first stops repeated calls from adding the search item more than once.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.search_view_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Search");
        // the close button is repurposed as a "send search" button
        ImageView crossImg = (ImageView) searchView.findViewById(R.id.search_close_btn);
        int ic_id = R.drawable.ic_menu_send;
        crossImg.setImageResource(ic_id);
        crossImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(getActivity());
                // The filter is updated even when offline, so the next successful load uses it.
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(getActivity())) {
                    // An empty search text starts no request, but the keyboard is still hidden.
                    if (!StrFilterType.equalsIgnoreCase("")) {
                        pagecode = 0;
                        IsLAstLoading = false;
                        relativeLoader.setVisibility(View.VISIBLE);
                        new GetNoticeListContent().execute();
                        linearResetView.setVisibility(View.VISIBLE);
                        txtName.setText("Result for " + StrFilterType);
                        // Collapsing fires onMenuItemActionCollapse below, which runs the same
                        // checks with the same filter and starts its own load.
                        searchItem.collapseActionView();
                    }
                } else {
                    ShowNodatFoundDialog();
                }
            }
        });
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search view expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                Utils.hideKeyboard(getActivity());
                // Closing the search view applies the typed text the same way as the send button,
                // so back or collapse also runs the search.
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(getActivity())) {
                    if (!StrFilterType.equalsIgnoreCase("")) {
                        pagecode = 0;
                        IsLAstLoading = false;
                        relativeLoader.setVisibility(View.VISIBLE);
                        new GetNoticeListContent().execute();
                        linearResetView.setVisibility(View.VISIBLE);
                        txtName.setText("Result for " + StrFilterType);
                    }
                } else {
                    ShowNodatFoundDialog();
                }
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // Submitting only collapses the view, and the collapse listener then runs the
                // search. The text argument is not used, because StrSerchText already holds it
                // from onQueryTextChange.
                menu.findItem(R.id.action_search).collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text is ignored, so clearing the box keeps the old value. Type "java",
                // clear the box, press send, and "java" is still searched.
                if (newText.length() > 0) {
                    StrSerchText=newText;
                }
                return true;
            }
        });
    }

    /**
     * An AsyncTask runs only once, so each load creates a new instance. Results are applied on the
     * UI thread in onPostExecute.
     */
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // Built on the UI thread before doInBackground, against the fixed API_URL endpoint.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            Api_Model model_data = null;
            try {
                // A synchronous Retrofit call on the background thread. Any exception is logged
                // and leaves model_data null, which onPostExecute treats as a failure.
                IApiMethods methods = restAdapter.create(IApiMethods.class);
                // The page number is sent as text, for example pagecode 2 becomes "2".
                model_data = methods.GetJobCompanyList("job_list", StrUser_Mobile, StrFilterType, Integer.toString(pagecode));
            } catch (Exception e) {
                Log.i("exception e", e.toString());
            }
            return model_data;
        }

        @Override
        protected void onPostExecute(Api_Model response) {
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            Log.e("pagecode", Integer.toString(pagecode));
            // A null response means the request threw or returned nothing. The last element is
            // removed only when it is the loading footer.
            if (response == null) {
                ShowRetryDialog();
                if (FragmentJobList.size() > 0 && FragmentJobList.get(FragmentJobList.size() - 1) == null) {
                    FragmentJobList.remove(FragmentJobList.size() - 1);
                    mFragmentJobCompanyListAdapter.notifyItemRemoved(FragmentJobList.size());
                }
            } else {
                // Page 0 comes from the initial load, refresh, search or reset, so the old rows,
                // including any footer, are replaced.
                if (pagecode == 0) {
                    FragmentJobList.clear();
                } else if (FragmentJobList.size() > 0 && FragmentJobList.get(FragmentJobList.size() - 1) == null) {
                    // drop the loading footer added when paging
                    FragmentJobList.remove(FragmentJobList.size() - 1);
                    mFragmentJobCompanyListAdapter.notifyItemRemoved(FragmentJobList.size());
                }
                // Only msgcode "0" adds rows. Any other code shows the server message only on page
                // 0; on later pages nothing is added and no message is shown.
                if (response.msgcode.equals("0")) {
                    try {
                        // An exception in this block, such as a null job_list, is caught below and
                        // skips the notify calls, so rows already added are not announced to the
                        // adapter.
                        for (Api_Model.job_list item : response.job_list) {
                            String id = item.id;
                            String file = item.file;
                            String name = item.name;
                            String email = item.email;
                            String mobile = item.mobile;
                            String bday = item.bday;
                            String gender = item.gender;
                            String education = item.education;
                            String field = item.field;
                            String tital = item.tital;
                            String exp = item.exp;
                            String address = item.address;
                            String city = item.city;
                            String area = item.area;
                            String pincode = item.pincode;
                            String date = item.date;
                            String status = item.status;
                            String user_image = item.user_image;
                            String job_skill = item.job_skill;
                            String state = item.state;

                            // The argument order must match the FragmentJobCompanyListtData
                            // constructor, since all twenty values are plain strings and a swap
                            // would still compile.
                            FragmentJobCompanyListtData pho = new FragmentJobCompanyListtData(id, file, name, email, mobile, bday, gender, education, field, tital, exp, address, city, area, pincode, date, status, user_image, job_skill, state);
                            FragmentJobList.add(pho);
                        }
                        // The list can only be empty here after a page-0 load with no items, in
                        // which case the server message is shown instead.
                        if (FragmentJobList.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(response.message);
                            mFragmentJobCompanyListAdapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.GONE);
                            mFragmentJobCompanyListAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (pagecode == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(response.message);
                        FragmentJobList.clear();
                        mFragmentJobCompanyListAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Repeated from the top so the views end up in the same state on every path. Setting
            // IsLAstLoading to true turns scroll paging back on even after a failure.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            IsLAstLoading = true;
        }
    }

    /**
     * Offline notice with no title bar that stays open on outside touches. OK retries the initial
     * load, or opens a fresh copy of itself if still offline. Exceptions, such as a null activity
     * after the fragment is detached, are swallowed and no dialog appears.
     */
    private void ShowNodatFoundDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            // Color 0 is fully transparent, so only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow();
            dialog.setCanceledOnTouchOutside(false);
            TextView txtOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(getActivity())) {

                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        ShowNodatFoundDialog();
                    }
                    // Dismissed after a new copy may have been shown, so only the newest dialog
                    // stays open.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }

    }

    /**
     * Shown when a load returns null. Cancelling steps pagecode back so the failed page is asked
     * for again. OK retries right away with pagecode unchanged. Exceptions are swallowed, as in
     * ShowNodatFoundDialog.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow();
            // Outside touches cancel the dialog, which runs the onCancel listener below just like
            // the cancel button.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // the next scroll to the bottom requests the page that failed
                    if (pagecode > 0) {
                        // Example: loading page 3 fails and the dialog is cancelled, so pagecode
                        // becomes 2 and the next scroll to the bottom increments it back to 3.
                        pagecode = pagecode - 1;
                    }
                }
            });
            TextView txt = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel rather than dismiss, so the onCancel listener adjusts pagecode.
                    dialog.cancel();
                }
            });
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry reuses the current pagecode. Onpages after 0 the footer was
                    // already removed on failure, so new rows are appended with no footer shown
                    // meanwhile.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        ShowRetryDialog();
                    }
                    // dismiss rather than cancel, so pagecode is not stepped back after a retry.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }
}
