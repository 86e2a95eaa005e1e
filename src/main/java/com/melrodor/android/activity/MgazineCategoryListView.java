/*
 * Shows one magazine category as a paged, searchable list that is fetched page by page from the
 * REST API through Retrofit. Every fetch is a GetNoticeListContent task, started by the first
 * load, infinite scroll, pull-to-refresh, search, reset or a retry dialog, and each reads the
 * shared fields pagecode, StrFilterType and StrCatID. A response for page 0 replaces the list; any
 * later page is appended after its loading footer is removed. Items are grouped at random into
 * single or paired rows, and ArrMagazineID keeps every shown id in display order so the detail
 * screen gets the whole sequence.
 */
package com.melrodor.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.adapter.FreagmentMagazineAllAdapter;
import com.melrodor.android.model.FreagmentMagazineAllData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit.RestAdapter;

public class MgazineCategoryListView extends AppCompatActivity {
    ProgressDialog loading;
    /**
     * Backing list of the adapter; a trailing null entry stands for the loading footer while a
     * next page is in flight.
     */
    private List<FreagmentMagazineAllData> FreagmentMagazineAllList = new ArrayList<>();
    RecyclerView recyclerView;
    RelativeLayout relativeLoader;
    public FreagmentMagazineAllAdapter mFreagmentMagazineAllAdapter;
    /**
     * Zero-based page sent to the API; it is reset to 0 for every fresh load and raised by one for
     * each successful scroll-triggered fetch.
     */
    public int pagecode = 0;
    boolean IsStartNewActivity = true;
    /**
     * Gate for scroll paging: false while a page request is running and set back to true in
     * onPostExecute, so one scroll load runs at a time.
     */
    boolean IsLAstLoading = true;
    /**
     * True when the last response was null, which makes the next scroll fetch repeat the same page
     * instead of skipping it.
     */
    boolean IsPageFailed = false;
    TextView nodata, txtName, txtReset;

    SwipeRefreshLayout mSwipeRefreshLayout;

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    String StrUser_Mobile;
    LinearLayout linearResetView;

    /**
     * Magazine ids in the order they appear on screen, two per paired row, handed to the detail
     * screen.
     */
    ArrayList<String> ArrMagazineID = new ArrayList<>();
    /**
     * StrFilterType is the search term actually sent to the API, while StrSerchText only holds
     * what was last typed until a search is committed.
     */
    String StrFilterType = "";
    String StrSerchText = "", StrCatID = "", StrAuthID = "", StrTitleText = "Magazine Category";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Opening transition, mirrored by the closing pair set in onPause.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.fragment_magazine_all);


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views must be bound right after setContentView, because the adapter, scroll and refresh
        // setup below all use them.
        FetchXMLId();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // Extras carry the category id sent with each request and the title for the action
            // bar; without extras the defaults stay.
            StrCatID = extras.getString("ID");
            StrTitleText = extras.getString("Name");
        }

        getSupportActionBar().setTitle(StrTitleText);


        // Logged-in user data
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        // Null when no mobile number is stored; it is passed to the API unchanged.
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);


        // Create a LinearLayoutManager and give it to the recycler view
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        mFreagmentMagazineAllAdapter = new FreagmentMagazineAllAdapter(this, FreagmentMagazineAllList);

        recyclerView.setAdapter(mFreagmentMagazineAllAdapter);

        // Loads the next page when the list is scrolled to the bottom
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (IsLAstLoading) {
                        // Fires only when the last adapter position is on screen and the last
                        // child's bottom edge fits in the view, e.g. 3 visible rows starting at
                        // position 7 of 10 gives 3 + 7 >= 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {

                            if (Utils.isNetworkAvailable(MgazineCategoryListView.this)) {

                                // null item shows the loading footer
                                FreagmentMagazineAllList.add(null);
                                // The insert notice is posted because RecyclerView does not allow
                                // adapter changes from inside a scroll callback.
                                recyclerView.post(new Runnable() {
                                    public void run() {
                                        mFreagmentMagazineAllAdapter.notifyItemInserted(FreagmentMagazineAllList.size() - 1);
                                    }
                                });

                                IsLAstLoading = false;
                                // After a failed page pagecode stays put, so this request repeats
                                // that page.
                                if (!IsPageFailed) pagecode = pagecode + 1;
                                new GetNoticeListContent().execute();

                            } else {
                                Utils.showToastShort("No Internet Connection !", MgazineCategoryListView.this);
                            }


                        }
                    }

                }
            }
        });

        mFreagmentMagazineAllAdapter.setOnItemClickListener(new FreagmentMagazineAllAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int viewtype) {
                // viewtype 0 means the first item of the row was tapped and any other value the
                // second, so the matching ID1 or ID2 is opened.
                FreagmentMagazineAllData STR = FreagmentMagazineAllList.get(position);

                Intent mainView;
                if (viewtype == 0) {
                    mainView = new Intent(MgazineCategoryListView.this, MagazineDetailViewScreen.class);
                    mainView.putExtra("ID", STR.getID1());
                    // The full id list goes along so the detail screen can step through magazines
                    // in the same order as this list.
                    mainView.putStringArrayListExtra("IdList", ArrMagazineID);
                    mainView.putExtra("Arrived", "main");
                    startActivity(mainView);
                } else {
                    mainView = new Intent(MgazineCategoryListView.this, MagazineDetailViewScreen.class);
                    mainView.putExtra("ID", STR.getID2());

                    mainView.putStringArrayListExtra("IdList", ArrMagazineID);
                    mainView.putExtra("Arrived", "main");
                    startActivity(mainView);

                }

            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(MgazineCategoryListView.this);
                mSwipeRefreshLayout.setRefreshing(true);
                // Without network the spinner is stopped at once; the posted runnable below then
                // shows the toast.
                if (!Utils.isNetworkAvailable(getBaseContext())) {
                    mSwipeRefreshLayout.setRefreshing(false);

                }

                // Posted to the main thread's queue so the request starts after this callback
                // returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getBaseContext())) {
                            // Page 0 makes onPostExecute replace the whole list, and closing the
                            // scroll gate keeps paging from firing during the refresh.
                            pagecode = 0;
                            IsLAstLoading = false;
                            new GetNoticeListContent().execute();
                        } else {
                            Utils.showToastShort("No Internet Connection !", MgazineCategoryListView.this);
                        }
                    }
                });

            }
        });

        // First load shows the full-screen loader in place of the list; offline, the no-data
        // dialog offers a retry.
        if (Utils.isNetworkAvailable(getBaseContext())) {
            relativeLoader.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            new GetNoticeListContent().execute();
        } else {

            ShowNodatFoundDialog();

        }


        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the filter and going back to page 0 reloads the unfiltered category;
                // StrSerchText keeps the old typed text.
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
    protected void onResume() {

        super.onResume();
        IsStartNewActivity = true;

    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Clearing first keeps items from being duplicated when the menu is built again.
        menu.clear();

        getMenuInflater().inflate(R.menu.search_view_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Search ...");

        // The close button is reused as the search submit button
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_menu_send);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.hideKeyboard(MgazineCategoryListView.this);
                // Commits the last typed text as the filter; an empty term does nothing, otherwise
                // page 0 is reloaded with the filter and the result banner is shown.
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(MgazineCategoryListView.this)) {
                    if (!StrFilterType.equalsIgnoreCase("")) {

                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                        linearResetView.setVisibility(View.VISIBLE);
                        txtName.setText("Result for " + StrFilterType);


                        searchItem.collapseActionView();

                    }
                } else {
                    ShowNodatFoundDialog();
                }


            }
        });

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        Utils.hideKeyboard(MgazineCategoryListView.this);
                        StrFilterType = StrSerchText;
                        if (Utils.isNetworkAvailable(MgazineCategoryListView.this)) {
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

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }
                });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only collapses the item; the collapse listener then runs the search
                // with StrSerchText.
                menu.findItem(R.id.action_search).collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String str) {


                // Only non-empty text is stored, so after the box is emptied StrSerchText still
                // holds the last non-empty query.
                if (str.length() > 0) {
                    StrSerchText = str;

                }
                return false;
            }


        });


        return true;
    }


    /**
     * Binds every view the activity uses and starts with the reset banner and the full-screen
     * loader hidden.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Runs one page request off the UI thread and merges the result into the list on the UI
     * thread.
     */
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;
        /**
         * Field initializers run at construction, so the page is captured at new
         * GetNoticeListContent(); later changes to pagecode do not affect this request or how its
         * result is merged.
         */
        final int requestPage = pagecode;


        @Override
        protected void onPreExecute() {
            // The adapter is built on the UI thread before doInBackground uses it.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {

            try {

                IApiMethods method = restAdapter.create(IApiMethods.class);
                // Sends the page as a string with the filter, category and author ids; any
                // exception becomes a null result that onPostExecute treats as a failure.
                return method.GetMagagineAllList("magazine", StrUser_Mobile, Integer.toString(requestPage), StrFilterType, StrCatID, StrAuthID);


            } catch (Exception e) {
                Log.i("exception e", e.toString());

                return null;
            }
        }


        @Override
        protected void onPostExecute(Api_Model MAgazineModel) {

            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // On failure the list keeps its rows and only the footer is dropped; IsPageFailed then
            // makes the next scroll retry the same page.
            if (MAgazineModel == null) {

                ShowRetryDialog();

                // drop the loading footer
                if (FreagmentMagazineAllList.size() > 0 && FreagmentMagazineAllList.get(FreagmentMagazineAllList.size() - 1) == null) {
                    FreagmentMagazineAllList.remove(FreagmentMagazineAllList.size() - 1);
                    // After the removal, size() equals the index the footer had.
                    mFreagmentMagazineAllAdapter.notifyItemRemoved(FreagmentMagazineAllList.size());
                }


            } else {

                // Page 0 starts over by clearing rows and ids (any footer goes with them); other
                // pages drop the footer before appending.
                if (requestPage == 0) {
                    FreagmentMagazineAllList.clear();
                    ArrMagazineID.clear();
                } else {
                    if (FreagmentMagazineAllList.size() > 0 && FreagmentMagazineAllList.get(FreagmentMagazineAllList.size() - 1) == null) {
                        FreagmentMagazineAllList.remove(FreagmentMagazineAllList.size() - 1);
                        mFreagmentMagazineAllAdapter.notifyItemRemoved(FreagmentMagazineAllList.size());
                    }
                }

                // Only msgcode "0" is handled as a result carrying rows.
                if (MAgazineModel.msgcode.equals("0")) {

                    try {
                        Random r = new Random();

                        // The server count decides when pairing stops; if it does not parse,
                        // control jumps to the empty catch and no rows are added or notified.
                        int i = Integer.parseInt(MAgazineModel.count);
                        int posiiton = 0, resultstatus = 0;
                        String idstr = "", imgstr = "", title = "", cat = "", date = "";
                        // Items are randomly shown alone or paired two to a row
                        for (Api_Model.magazine_list MAGAZINE : MAgazineModel.magazine_list) {
                            posiiton++;
                            if (resultstatus == 0) {
                                if (i > posiiton) {
                                    resultstatus = r.nextInt(2);
                                } else {
                                    resultstatus = 0;
                                }
                            }

                            if (resultstatus == 0) {
                                // single item row
                                FreagmentMagazineAllData data = new FreagmentMagazineAllData(MAGAZINE.ID1, MAGAZINE.image1, MAGAZINE.title1, MAGAZINE.catgory1, MAGAZINE.date1, "", "", "", "", "");
                                FreagmentMagazineAllList.add(data);
                                ArrMagazineID.add(MAGAZINE.ID1);
                            } else {
                                if (resultstatus == 1) {
                                    // hold the first item of a pair
                                    idstr = MAGAZINE.ID1;
                                    imgstr = MAGAZINE.image1;
                                    title = MAGAZINE.title1;
                                    cat = MAGAZINE.catgory1;
                                    date = MAGAZINE.date1;
                                    resultstatus = 3;
                                } else {
                                    FreagmentMagazineAllData data = new FreagmentMagazineAllData(idstr, imgstr, title, cat, date, MAGAZINE.ID1, MAGAZINE.image1, MAGAZINE.title1, MAGAZINE.catgory1, MAGAZINE.date1);
                                    FreagmentMagazineAllList.add(data);
                                    ArrMagazineID.add(idstr);
                                    ArrMagazineID.add(MAGAZINE.ID1);
                                    resultstatus = 0;
                                }
                            }
                        }

                        // The size check covers all loaded pages, so the server message appears
                        // only when nothing is shown at all.
                        if (FreagmentMagazineAllList.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(MAgazineModel.message);
                            mFreagmentMagazineAllAdapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.GONE);
                            mFreagmentMagazineAllAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {

                    }

                } else {
                    // A non-success reply on page 0 empties the list and shows the server message;
                    // on later pages the rows already shown are kept.
                    if (requestPage == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(MAgazineModel.message);
                        FreagmentMagazineAllList.clear();
                        mFreagmentMagazineAllAdapter.notifyDataSetChanged();
                    }

                }
            }
            // Runs for every outcome: hides the loaders, reopens the scroll gate and records
            // whether this request failed.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            IsLAstLoading = true;
            IsPageFailed = (MAgazineModel == null);

        }

    }


    /**
     * Blocking notice used when there is no network; it cannot be closed by touching outside.
     */
    private void ShowNodatFoundDialog() {

        Dialog dialogRegistrationScreen = null;
        try {
            dialogRegistrationScreen = new Dialog(this);
            dialogRegistrationScreen.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogRegistrationScreen.setContentView(R.layout.dialog_nodata_found);
            dialogRegistrationScreen.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialogRegistrationScreen.getWindow().getAttributes();
            dialogRegistrationScreen.setCanceledOnTouchOutside(false);

            TextView TV_OK = (TextView) dialogRegistrationScreen.findViewById(R.id.txtDialogRetryOk);


            final Dialog finalDialogRegistrationScreen = dialogRegistrationScreen;
            TV_OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries with the current page and filter, or opens a fresh copy of this
                    // dialog if still offline; in both cases this one is dismissed.
                    if (Utils.isNetworkAvailable(MgazineCategoryListView.this)) {

                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();

                    } else {
                        ShowNodatFoundDialog();
                    }

                    finalDialogRegistrationScreen.dismiss();
                }
            });


            dialogRegistrationScreen.show();
        } catch (Exception e) {
        }


    }


    /**
     * Shown when a request returns null; unlike the no-data dialog it can be cancelled or closed
     * by touching outside.
     */
    private void ShowRetryDialog() {

        Dialog dialogRegistrationScreen = null;
        try {
            dialogRegistrationScreen = new Dialog(this);
            dialogRegistrationScreen.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogRegistrationScreen.setContentView(R.layout.dialog_internet_not_found);
            dialogRegistrationScreen.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialogRegistrationScreen.getWindow().getAttributes();
            dialogRegistrationScreen.setCanceledOnTouchOutside(true);

            TextView TV_OK = (TextView) dialogRegistrationScreen.findViewById(R.id.txtDialogRetryOk);
            TextView TV_Cancel = (TextView) dialogRegistrationScreen.findViewById(R.id.txtDialogRetryCancel);

            final Dialog finalDialogRegistrationScreen = dialogRegistrationScreen;
            TV_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialogRegistrationScreen.dismiss();

                }
            });

            TV_OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry reuses the current pagecode, so a failed scroll page is fetched
                    // again; offline, a new retry dialog replaces this one.
                    if (Utils.isNetworkAvailable(MgazineCategoryListView.this)) {

                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();

                    } else {
                        ShowRetryDialog();
                    }

                    finalDialogRegistrationScreen.dismiss();
                }
            });


            dialogRegistrationScreen.show();
        } catch (Exception e) {
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the transition pair that reverses the opening animation.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

}
