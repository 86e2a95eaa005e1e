/*
 * Shows a paged, searchable list of magazine entries for one author, fetched over Retrofit and
 * laid out as cards that hold one or two entries. onCreate reads the author ID and title from the
 * intent and wires the RecyclerView, swipe refresh and reset bar, then starts the first
 * GetNoticeListContent fetch for page 0. Scrolling to the bottom, pulling to refresh, searching
 * and the retry dialogs all change the shared pagecode, StrFilterType and IsLAstLoading fields and
 * then start a new fetch. onPostExecute fills FreagmentMagazineAllList and ArrMagazineID in
 * matching order, and ArrMagazineID is handed to the detail screen when an entry is tapped.
 */
package com.melrodor.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.view.WindowManager;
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

public class MgazineAuthorListView extends AppCompatActivity {


    SwipeRefreshLayout mSwipeRefreshLayout;

    public FreagmentMagazineAllAdapter mFreagmentMagazineAllAdapter;
    /**
     * Backing list shared with the adapter; each element is one card, and a trailing null element
     * is the loading footer added while the next page is fetched.
     */
    private List<FreagmentMagazineAllData> FreagmentMagazineAllList = new ArrayList<>();
    RecyclerView recyclerView;


    /**
     * Zero-based page index sent to the API as a string; it is reset to 0 on refresh, search and
     * reset, and raised by one for each scroll-triggered page.
     */
    public int pagecode = 0;
    boolean IsStartNewActivity = true;

    /**
     * True when no scroll-triggered fetch is pending; the scroll listener clears it before a page
     * request and onPostExecute sets it again, so only one paging request runs at a time.
     */
    boolean IsLAstLoading = true;
    /**
     * IDs of every entry shown, in display order, with two IDs added for a paired card; the detail
     * screen receives this list as "IdList".
     */
    ArrayList<String> ArrMagazineID = new ArrayList<>();
    /**
     * Search term sent with each request; an empty string means the list is not filtered.
     */
    String StrFilterType = "";
    /**
     * Latest non-empty text typed in the search box; it becomes StrFilterType only when a search
     * is run.
     */
    String StrSerchText = "";
    String StrCatID = "", StrAuthID = "";

    RelativeLayout relativeLoader;
    ProgressDialog loading;
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;

    TextView nodata, txtName, txtReset;
    LinearLayout linearResetView;
    String StrTitleText="Magazine Author", StrUser_Mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the enter animation for this screen; onPause sets the matching exit pair.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.fragment_magazine_all);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views must be looked up before anything below touches recyclerView, mSwipeRefreshLayout
        // or the reset views.
        FetchXMLId();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When the extras bundle exists but lacks these keys, getString returns null, so
            // StrAuthID and the title become null rather than keeping their defaults.
            StrAuthID = extras.getString("ID");
            StrTitleText = extras.getString("Name");
        }
        getSupportActionBar().setTitle(StrTitleText);
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        // The stored mobile number is sent with every request; it is null if the preference was
        // never written.
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        mFreagmentMagazineAllAdapter = new FreagmentMagazineAllAdapter(this, FreagmentMagazineAllList);
        recyclerView.setAdapter(mFreagmentMagazineAllAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls (positive dy) can trigger the next page.
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    if (IsLAstLoading) {
                        // Loads more only when the last adapter item is on screen and the bottom
                        // of the last child view fits inside the RecyclerView, so a partly hidden
                        // final card does not trigger paging.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight())) {
                            if (Utils.isNetworkAvailable(MgazineAuthorListView.this)) {
                                // A null element acts as the loading footer; onPostExecute removes
                                // it whether the request succeeds or fails.
                                FreagmentMagazineAllList.add(null);
                                // The insert notification is posted so it runs after the current
                                // scroll callback instead of inside it.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mFreagmentMagazineAllAdapter.notifyItemInserted(FreagmentMagazineAllList.size() - 1);
                                    }
                                });
                                // Clearing the flag before the task starts blocks further scroll
                                // events from queuing another page until onPostExecute sets it
                                // back.
                                IsLAstLoading = false;
                                pagecode = pagecode + 1;
                                new GetNoticeListContent().execute();
                            } else {
                                Utils.showToastShort("No Internet Connection !", MgazineAuthorListView.this);
                            }
                        }
                    }

                }
            }
        });

        mFreagmentMagazineAllAdapter.setOnItemClickListener(new FreagmentMagazineAllAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int v) {
                // The adapter reports a card position and which half of the card was tapped: 0
                // opens the first entry's ID1, any other value opens the second entry's ID2.
                FreagmentMagazineAllData mFreagmentMagazineAllData = FreagmentMagazineAllList.get(position);
                switch (v) {
                    case 0:
                        Intent intent = new Intent(MgazineAuthorListView.this, MagazineDetailViewScreen.class);
                        intent.putExtra("ID", mFreagmentMagazineAllData.getID1());
                        intent.putStringArrayListExtra("IdList", ArrMagazineID);
                        intent.putExtra("Arrived", "main");
                        MgazineAuthorListView.this.startActivity(intent);
                        break;
                    default:
                        Intent intent2 = new Intent(MgazineAuthorListView.this, MagazineDetailViewScreen.class);
                        intent2.putExtra("ID", mFreagmentMagazineAllData.getID2());
                        intent2.putStringArrayListExtra("IdList", ArrMagazineID);
                        intent2.putExtra("Arrived", "main");
                        MgazineAuthorListView.this.startActivity(intent2);
                        break;
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(MgazineAuthorListView.this);
                // The spinner is shown at once and is stopped right away when there is no network,
                // since no fetch will end it.
                mSwipeRefreshLayout.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getBaseContext())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The reload is posted to the main thread's queue, so it runs after this callback
                // returns; it always starts again from page 0.
                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        if (Utils.isNetworkAvailable(getBaseContext())) {
                            pagecode = 0;
                            // Setting the flag to false also blocks scroll paging while the
                            // refresh fetch is pending.
                            IsLAstLoading = false;
                            new GetNoticeListContent().execute();
                        } else {
                            Utils.showToastShort("No Internet Connection !", MgazineAuthorListView.this);
                        }
                    }
                };
                handler.post(r);
            }
        });

        // The first load hides the list behind the full-screen loader; without a network the
        // no-data dialog offers a retry instead.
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
                // Reset drops the search term and reloads page 0 unfiltered, then hides the
                // "Result for" bar.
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
        // Clearing first keeps the menu from holding duplicate items if the options menu is
        // created again.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_view_menu, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(item);
        mSearchView.setQueryHint("Search ...");
        ImageView closeButton = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
        // The search view's close button is given a send icon and acts as a submit button instead
        // of clearing the text.
        closeButton.setImageResource(R.drawable.ic_menu_send);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(MgazineAuthorListView.this);
                // Searches use the last non-empty text typed, so clearing the box still leaves the
                // previous term in StrSerchText.
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(MgazineAuthorListView.this)) {
                    // An empty term does nothing, which leaves the current list and filter as they
                    // are.
                    if (!StrFilterType.equalsIgnoreCase("")) {
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                        linearResetView.setVisibility(View.VISIBLE);
                        txtName.setText("Result for " + StrFilterType);
                        // Collapsing the search item here also triggers onMenuItemActionCollapse
                        // below.
                        item.collapseActionView();
                    }
                } else {
                    ShowNodatFoundDialog();
                }
            }
        });

        // Collapsing the search item runs the same search as the close button, so submitting the
        // query, which collapses the item, also starts a search.
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                Utils.hideKeyboard(MgazineAuthorListView.this);
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(MgazineAuthorListView.this)) {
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
                // Returning true lets the search item collapse.
                return true;

            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true; // Return true to expand action view
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                menu.findItem(R.id.action_search).collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Empty text is ignored, so StrSerchText is never set back to empty by typing.
                if (newText.length() > 0) {
                    StrSerchText = newText;
                }
                // Returning false leaves the default suggestion handling in place.
                return false;
            }
        });
        return true;
    }

    private void FetchXMLId() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        nodata = (TextView) findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) findViewById(R.id.relativeLoader);

        linearResetView = (LinearLayout) findViewById(R.id.linearResetView);
        txtName = (TextView) findViewById(R.id.txtName);
        txtReset = (TextView) findViewById(R.id.txtReset);

        // The reset bar and the loader start hidden; onCreate and the search handlers show them
        // when needed.
        linearResetView.setVisibility(View.GONE);
        relativeLoader.setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Shown when the first load or a search finds no network; the dialog stays open on outside
     * touches, and its button retries with the current pagecode or, still offline, opens a fresh
     * copy of this dialog.
     */
    private void ShowNodatFoundDialog() {
        try {
            final Dialog dialog = new Dialog(MgazineAuthorListView.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(false);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(MgazineAuthorListView.this)) {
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
        } catch (Exception exception) {

        }
    }

    /**
     * Shown when a request returns null; unlike the no-data dialog it can be cancelled by an
     * outside touch or its Cancel button.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(MgazineAuthorListView.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(true);

            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // Cancelling steps pagecode back by one so the next scroll asks for the failed
                    // page again; for example, a failed page 3 leaves pagecode at 2, and the next
                    // scroll raises it to 3 again.
                    if (pagecode > 0) {
                        pagecode = pagecode - 1;
                    }
                }
            });
            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry fetches with the current pagecode; when still offline it opens a new
                    // retry dialog before this one is dismissed.
                    if (Utils.isNetworkAvailable(MgazineAuthorListView.this)) {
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
        } catch (Exception exception) {

        }
    }

    /**
     * Fetches one page of magazine entries in the background and merges the result into the shared
     * list on the main thread.
     */
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;
        /**
         * The page number is taken when the task object is created, so later changes to pagecode
         * do not change which page this task requests or how its result is merged.
         */
        final int requestPage = pagecode;

        @Override
        protected void onPreExecute() {
            // The REST client is built on the main thread before the background work starts,
            // pointing at the app's API base URL.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            Api_Model data;
            try {
                IApiMethods modelInterface = restAdapter.create(IApiMethods.class);
                // Sends the fixed type "magazine", the user's mobile, the page, the search term, a
                // category ID and the author ID; the fields are read at this moment, not when the
                // task was created.
                data = modelInterface.GetMagagineAllList("magazine", StrUser_Mobile, Integer.toString(requestPage), StrFilterType, StrCatID, StrAuthID);
                return data;
            } catch (Exception e) {
                // Any failure, network or parsing, is logged and turned into a null result, which
                // onPostExecute treats as a retry case.
                Log.i("exception e", e.toString());
                data = null;

            }
            return data;
        }

        @Override
        protected void onPostExecute(final Api_Model result) {
            // Loader and spinner are cleared before the result is handled and again at the end, so
            // the list is visible whichever branch runs.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            Log.e("pagecode", Integer.toString(pagecode));

           if (result == null) {
                ShowRetryDialog();
                // Drops the null loading footer left by a paging request.
                if (FreagmentMagazineAllList.size() > 0 && FreagmentMagazineAllList.get(FreagmentMagazineAllList.size() - 1) == null) {
                    FreagmentMagazineAllList.remove(FreagmentMagazineAllList.size() - 1);
                    mFreagmentMagazineAllAdapter.notifyItemRemoved(FreagmentMagazineAllList.size());
                }
            } else {
                // Page 0 replaces the whole list and ID list; later pages only strip the loading
                // footer and append.
                if (requestPage == 0) {
                    FreagmentMagazineAllList.clear();
                    ArrMagazineID.clear();
                } else {
                    if (FreagmentMagazineAllList.size() > 0 && FreagmentMagazineAllList.get(FreagmentMagazineAllList.size() - 1) == null) {
                        FreagmentMagazineAllList.remove(FreagmentMagazineAllList.size() - 1);
                        // After removal the list size equals the footer's old index, which is why
                        // size() is passed as the removed position.
                        mFreagmentMagazineAllAdapter.notifyItemRemoved(FreagmentMagazineAllList.size());
                    }
                }

                // A msgcode of "0" marks success; any other code shows the server message only for
                // page 0 and leaves a paged list unchanged.
                if (result.msgcode.equals("0")) {

                    try {
                        String StrID1 = "", StrID2 = "", StrImage1 = "", StrImage2 = "", StrTitle1 = "", StrTitle2 ="";
                        String StrCatNo1 = "", StrCatNo2 = "", StrDate1 = "", StrDate2 ="";
                        // RandNoSeq picks the card layout: 0 makes a single-entry card, 1 makes
                        // the next two entries share one card, and it is chosen again only after a
                        // single card or a completed pair.
                        Random mRandom = new Random();
                        int RandNoSeq = 0;
                        int Index = 0;
                        boolean isSecondEntered= false;
                        // result.count is compared with the running index so that the entry at
                        // that count gets a single card rather than starting a pair.
                        int TotalCountOfRecord = Integer.parseInt(result.count);
                        // Randomly lay out entries either as single cards or as two-entry cards
                        for (Api_Model.magazine_list data : result.magazine_list) {
                            Index = Index + 1;
                            if(RandNoSeq==0){
                                // Example with count 3: entry 1 rolls 1 and is held; entry 2 keeps
                                // RandNoSeq 1, completes a paired card and resets it to 0; entry 3
                                // has Index 3, not below 3, so it becomes a single card.
                                if(TotalCountOfRecord>Index){
                                    RandNoSeq = mRandom.nextInt(2);
                                }else{
                                    RandNoSeq=0;
                                }
                            }
                            Log.e("EGterandom", RandNoSeq + "    ok");
                            if(RandNoSeq==0){
                                FreagmentMagazineAllData mFreagmentMagazineAllData = new FreagmentMagazineAllData(data.ID1, data.image1, data.title1, data.catgory1, data.date1, "", "", "", "", "");
                                FreagmentMagazineAllList.add(mFreagmentMagazineAllData);
                                ArrMagazineID.add(data.ID1);
                            }else {
                                // The first entry of a pair is only held in the StrXxx1 locals; no
                                // card is added until the second entry arrives.
                                if (!isSecondEntered) {
                                    isSecondEntered = true;

                                    StrID1 = data.ID1;
                                    StrImage1 = data.image1;
                                    StrTitle1 = data.title1;
                                    StrCatNo1 = data.catgory1;
                                    StrDate1 = data.date1;

                                } else {
                                    isSecondEntered = false;

                                    // The second entry of a pair still reads the entry's ID1,
                                    // image1 and other first-slot fields, filling the card's
                                    // second half.
                                    StrID2 = data.ID1;
                                    StrImage2 = data.image1;
                                    StrTitle2 = data.title1;
                                    StrCatNo2 = data.catgory1;
                                    StrDate2 = data.date1;

                                    FreagmentMagazineAllData mFreagmentMagazineAllData = new FreagmentMagazineAllData(StrID1, StrImage1, StrTitle1, StrCatNo1, StrDate1, StrID2, StrImage2, StrTitle2, StrCatNo2, StrDate2);
                                    FreagmentMagazineAllList.add(mFreagmentMagazineAllData);
                                    // Both IDs are added in card order, keeping ArrMagazineID in
                                    // the same order as the displayed entries.
                                    ArrMagazineID.add(StrID1);
                                    ArrMagazineID.add(StrID2);
                                    RandNoSeq = 0;
                                }
                            }

                        }


                        // An empty list after a successful page-0 response shows the server
                        // message in place of the list.
                        if (FreagmentMagazineAllList.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(result.message);
                            mFreagmentMagazineAllAdapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.GONE);
                            mFreagmentMagazineAllAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }


                } else {
                    // Only the first page clears the list on a non-success code, so a failed later
                    // page keeps the entries already loaded.
                    if (requestPage == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(result.message);
                        FreagmentMagazineAllList.clear();
                        mFreagmentMagazineAllAdapter.notifyDataSetChanged();
                    }
                }
            }

            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // Paging is allowed again once any fetch completes, whether it succeeded, failed or
            // returned no entries.
            IsLAstLoading = true;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Applies the closing animation pair when the screen leaves the foreground.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
}
