/*
 * Shows a paged, searchable list of groups fetched from a remote API in a RecyclerView, and opens
 * a detail screen when a row is tapped. Every load goes through GetNoticeListContent: a trigger
 * sets pagecode and StrFilterType, the task copies the page number when it is constructed, calls
 * the API on a worker thread, and onPostExecute either replaces the list (page 0) or appends to
 * it. The triggers are the scroll listener, swipe refresh, search, the reset button and the dialog
 * buttons. IsLAstLoading holds back scroll paging while a page load runs, and IsPageFailed makes a
 * failed page be asked for again rather than skipped.
 */
package com.melrodor.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.adapter.SamajMainClassAdapter;
import com.melrodor.android.model.SamajMainClassData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class SamajMainClass extends AppCompatActivity {

    /**
     * Pull-to-refresh container; it is hidden while the full-screen loader (relativeLoader) shows
     * for a fresh load, and onPostExecute shows it again.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView recyclerView;

    /**
     * Backing list, handed to the adapter as the same instance, so the adapter must be notified
     * after each change. A trailing null entry is the loading row added before a next-page
     * request.
     */
    private List<SamajMainClassData> SamajMainClassList = new ArrayList<>();
    public SamajMainClassAdapter mSamajMainClassAdapter;
    TextView nodata;
    RelativeLayout relativeLoader;

    /**
     * Page number for the next request. 0 means a first page, whose result replaces the list.
     * GetNoticeListContent reads it when the task object is constructed, not when it runs.
     */
    public int pagecode = 0;
    /**
     * Cleared when a row opens the detail screen so further taps open nothing; onResume sets it
     * back to true.
     */
    boolean IsStartNewActivity = true;
    /**
     * True when scroll paging may start a request. Both the scroll listener and swipe refresh
     * clear it before loading, and the end of onPostExecute sets it back.
     */
    boolean IsLAstLoading = true;
    /**
     * Whether the last finished request returned null. When true, the next scroll keeps pagecode
     * as it is. Example: the request for page 2 throws, so pagecode stays 2 and the next scroll
     * asks for page 2 again.
     */
    boolean IsPageFailed = false;
    /**
     * Filter text sent with every request; empty means no filter. Search copies StrSerchText into
     * it and the reset button empties it.
     */
    String StrFilterType = "";
    /**
     * Last non-empty text typed in the search box; onQueryTextChange ignores empty text, so
     * clearing the box does not clear this.
     */
    String StrSerchText="";
    String StrCatID = "";
    String StrAuthID = "";
    String StrSmajID = "";

    /**
     * Bar with "Result for ..." and a reset control; shown when a search filter is applied, hidden
     * by reset.
     */
    LinearLayout linearResetView;
    TextView txtName,txtReset;

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    String StrUser_Mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.samaj_main_view);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Groups & Samaj");

        // Preferences file "UserLogInPref" opened in private mode (0). The mobile is read once
        // here, so a later change is not seen while this activity lives; it is null if none was
        // stored.
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);

        // The cast needs the application object to be a TheDezine, or it throws
        // ClassCastException.
        TheDezine applicationContext = (TheDezine) getApplicationContext();
        getImageOptions();
        applicationContext.getImageLoader();

        // Must run before the view fields below are used, since it assigns them.
        FetchXMLId();

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        mSamajMainClassAdapter = new SamajMainClassAdapter(this, SamajMainClassList);
        recyclerView.setAdapter(mSamajMainClassAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Paging is considered only on downward scrolls (positive dy).
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (IsLAstLoading) {
                        // The last item is on screen when the first visible index plus the visible
                        // count reaches the total. Example: 20 items, first visible index 14, 6
                        // visible: 14 + 6 = 20 ≥ 20, so a load is considered.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            View lastView = view.getChildAt(view.getChildCount() - 1);

                            // A diff of zero or less means the last child's bottom edge lies
                            // within the RecyclerView's height, so the list is scrolled fully to
                            // its end.
                            int diff = (lastView.getBottom() - view.getHeight());

                            if (diff <= 0) {
                                if (Utils.isNetworkAvailable(SamajMainClass.this)) {
                                    // Load the next page, showing a loading row meanwhile
                                    SamajMainClassList.add(null);
                                    // Posting defers the insert notice out of the scroll callback,
                                    // where RecyclerView may refuse adapter changes.
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSamajMainClassAdapter.notifyItemInserted(SamajMainClassList.size() - 1);
                                        }
                                    });
                                    // Further scroll loads are held back until onPostExecute sets
                                    // this back to true.
                                    IsLAstLoading = false;
                                    if (!IsPageFailed) pagecode = pagecode + 1;
                                    new GetNoticeListContent().execute();
                                } else {
                                    Utils.showToastShort("No Internet Connection !", SamajMainClass.this);
                                }
                            }
                        }
                    }
                }
            }
        });

        mSamajMainClassAdapter.setOnItemClickListener(new SamajMainClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int code) {
                // Taps are ignored while a detail screen is opening, on an empty list, at position
                // -1 (no adapter position), or when code is not 0.
                if (IsStartNewActivity) {
                    if (SamajMainClassList.size() > 0) {
                        if (position != -1) {
                            if (code == 0) {
                                IsStartNewActivity = false;
                                SamajMainClassData list5 = SamajMainClassList.get(position);
                                // The tapped row's LinearMainThis view is passed along with the
                                // row's data.
                                SamajDetailViewScreen.navigate(SamajMainClass.this, v.findViewById(R.id.LinearMainThis), list5);
                            }
                        }
                    }
                }
            }
        });

        // Reloads page 0 with the current filter, replacing the list.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(SamajMainClass.this);
                mSwipeRefreshLayout.setRefreshing(true);
                // Offline, the spinner stops at once; online it runs until onPostExecute stops it.
                if (!Utils.isNetworkAvailable(getBaseContext())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The load is posted to the main thread's queue, so it starts after this callback
                // returns; the network is checked again at that point.
                new Handler().post(new Runnable() {
                    public void run() {
                        if (Utils.isNetworkAvailable(getBaseContext())) {
                            pagecode = 0;
                            IsLAstLoading = false;
                            new GetNoticeListContent().execute();
                        } else {
                            Utils.showToastShort("No Internet Connection !", SamajMainClass.this);
                        }
                    }
                });
            }
        });

        // First load shows the full-screen loader with the list hidden. Offline, the no-data
        // dialog appears and its OK button retries.
        if (Utils.isNetworkAvailable(getBaseContext())) {
            relativeLoader.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            new GetNoticeListContent().execute();
        } else {
            ShowNodatFoundDialog();
        }

        // Reset reloads page 0 with no filter. StrSerchText keeps the old text, so collapsing the
        // search item later applies it again.
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrFilterType = "";
                pagecode = 0;
                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                new GetNoticeListContent().execute();
                linearResetView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving plays the reverse of the transition set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onResume() {
        super.onResume();
        IsStartNewActivity = true;
    }

    /**
     * Options for image display: memory and disk caching, EXIF orientation, the same placeholder
     * while loading, for an empty URI and on failure, and RGB_565 bitmaps at 2 bytes per pixel.
     * Each call builds a new object.
     */
    public DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image_for_popup)
                .showImageForEmptyUri(R.drawable.defaut_user_image_for_popup)
                .showImageOnFail(R.drawable.defaut_user_image_for_popup)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_view_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setQueryHint("Search ...");

        // The SearchView's close button gets a new icon, and its click applies the typed search
        // instead of clearing the box.
        ImageView v = (ImageView) searchView.findViewById(R.id.search_close_btn);
        v.setImageResource(R.drawable.ic_menu_send);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(SamajMainClass.this);
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(SamajMainClass.this)) {
                    // With empty text nothing happens online; offline the no-data dialog shows
                    // whatever the text is.
                    if (!StrFilterType.equalsIgnoreCase("")) {
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                        linearResetView.setVisibility(View.VISIBLE);
                        txtName.setText("Result for " + StrFilterType);
                        // Collapsing the item also runs onMenuItemActionCollapse below, which goes
                        // through the same steps again.
                        searchItem.collapseActionView();
                    }
                } else {
                    ShowNodatFoundDialog();
                }
            }
        });

        MenuItemCompat.OnActionExpandListener expandListener = new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item){
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                Utils.hideKeyboard(SamajMainClass.this);
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(SamajMainClass.this)) {
                    if (!StrFilterType.equalsIgnoreCase("")) {
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                        linearResetView.setVisibility(View.VISIBLE);
                        txtName.setText("Result for " + StrFilterType);
                    }
                } else {
                    ShowNodatFoundDialog();
                }
                return true;
            }
        };
        MenuItemCompat.setOnActionExpandListener(searchItem, expandListener);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submit only collapses the item; the load itself comes from
                // onMenuItemActionCollapse.
                MenuItem searchItem = menu.findItem(R.id.action_search);
                searchItem.collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (s.length() > 0) {
                    StrSerchText = s;
                }
                return false;
            }
        });
        return true;
    }

    /**
     * Looks up every view field used by this activity; the loader and reset bar start hidden.
     */
    private void FetchXMLId() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        nodata = (TextView) findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) findViewById(R.id.relativeLoader);
        linearResetView = (LinearLayout) findViewById(R.id.linearResetView);
        txtName = (TextView) findViewById(R.id.txtName);
        txtReset = (TextView) findViewById(R.id.txtReset);

        linearResetView.setVisibility(View.GONE);
        relativeLoader.setVisibility(View.GONE);
    }

    /**
     * One-shot AsyncTask; every trigger creates a new instance, since a task can run only once.
     */
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        /**
         * Captured on the UI thread at construction, so later changes to pagecode don't alter this
         * request's page.
         */
        final int requestPage = pagecode;

        @Override
        protected void onPreExecute() {
            // A new RestAdapter against AppConstant.API_URL is built on the UI thread for each
            // request.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        protected Api_Model doInBackground(Void... param) {
            try {
                // The page is the one asked for when the task was made; StrFilterType is read here
                // on the worker thread, so its value at that moment decides the filter. StrUser_Mobile is null
                // when no mobile was stored.
                return restAdapter.create(IApiMethods.class).GetSamajaMainList("samaj", StrUser_Mobile, Integer.toString(requestPage),StrFilterType);
            } catch (Exception e) {
                // Any exception, such as a network or parse error, is logged and turned into null,
                // which onPostExecute treats as a failed request.
                Log.i("exception e", e.toString());
                return null;
            }
        }

        /**
         * Always runs on the UI thread. A first page (requestPage 0) replaces the list and any later
         * page appends to it. The tail lines always restore the views and re-enable paging,
         * whatever the outcome.
         */
        protected void onPostExecute(Api_Model result) {
            if (null == result) {
                // A null result means the request threw. The loading row added by the scroll
                // listener, if it is the last entry, is dropped.
                ShowRetryDialog();
                if (SamajMainClassList.size() > 0 && SamajMainClassList.get(SamajMainClassList.size() - 1) == null) {
                    SamajMainClassList.remove(SamajMainClassList.size() - 1);
                    mSamajMainClassAdapter.notifyDataSetChanged();
                }
            } else {
                // A first page clears the list before msgcode is checked, so old rows are dropped
                // even when the server reports a non-zero code.
                if (requestPage == 0) {
                    SamajMainClassList.clear();
                }
                // msgcode "0" is treated as success; any other value goes to the branch that shows
                // result.message.
                if (result.msgcode.equals("0")) {
                    try {
                        if (requestPage != 0) {
                            // Drop the loading row added for this page
                            if (SamajMainClassList.size() > 0 && SamajMainClassList.get(SamajMainClassList.size() - 1) == null) {
                                SamajMainClassList.remove(SamajMainClassList.size() - 1);
                            }
                        }
                        // Each API row is copied field by field into a SamajMainClassData in the
                        // constructor's argument order and appended.
                        for (Api_Model.samaj_list list2 : result.samaj_list) {
                            String ID = list2.ID;
                            String image = list2.image;
                            String name = list2.name;
                            String regi_no = list2.regi_no;
                            String address = list2.address;
                            String area = list2.area;
                            String city = list2.city;
                            String pincode = list2.pincode;
                            String desc1 = list2.desc1;
                            String latitude = list2.latitude;
                            String longitude = list2.longitude;
                            String contact = list2.contact;
                            String mobile = list2.mobile;
                            String phone = list2.phone;
                            String date = list2.date;
                            String total_members = list2.total_members;
                            String join = list2.join;

                            SamajMainClassData mlist = new SamajMainClassData(ID, image, name, regi_no, address, area, city, pincode, desc1, latitude, longitude, contact, mobile, phone, date, total_members, join);
                            SamajMainClassList.add(mlist);
                        }
                        // An empty list after a successful page shows the server's message in
                        // place of the rows.
                        if (SamajMainClassList.size() > 0) {
                            nodata.setVisibility(View.GONE);
                            mSamajMainClassAdapter.notifyDataSetChanged();
                        } else {
                            mSamajMainClassAdapter.notifyDataSetChanged();
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(result.message);
                        }
                    } catch (Exception e) {
                        // An exception while building rows, such as a null samaj_list, is only
                        // logged; rows added before it stay in the list and the adapter is not
                        // notified here.
                        Log.e("Exception", e.getMessage() + "  007");
                    }

                } else {
                    // For a later page with a non-zero code only the loading row is removed.
                    // IsPageFailed ends false, so the next scroll asks for the following page.
                    if (requestPage == 0) {
                        SamajMainClassList.clear();
                        mSamajMainClassAdapter.notifyDataSetChanged();
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(result.message);
                    } else {
                        if (SamajMainClassList.size() > 0 && SamajMainClassList.get(SamajMainClassList.size() - 1) == null) {
                            SamajMainClassList.remove(SamajMainClassList.size() - 1);
                            mSamajMainClassAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // These tail lines stop the spinner, hide the loader and show the list.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            IsLAstLoading = true;
            // Example: the scroll listener asked for page 3 and the request threw; pagecode is
            // still 3, so the next scroll requests 3 again.
            IsPageFailed = (null == result);
        }
    }

    /**
     * No-title dialog on a transparent background that a touch outside cannot close. OK reloads
     * with the current pagecode and filter when online; offline it opens another copy of this
     * dialog. Any exception while building it is swallowed.
     */
    private void ShowNodatFoundDialog() {
        try {
            final Dialog dialog = new Dialog(SamajMainClass.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(false);

            TextView txtOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(SamajMainClass.this)) {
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
     * Like ShowNodatFoundDialog, but it has a cancel button and closes on an outside touch. After
     * a failed scroll page pagecode still holds that page, so OK requests it again and, being
     * non-zero, the result is appended.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(SamajMainClass.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(true);

            TextView txtOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);

            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(SamajMainClass.this)) {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts MainActivity and finishes this activity, without calling super.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SamajMainClass.this, MainActivity.class));
        finish();
    }
}
