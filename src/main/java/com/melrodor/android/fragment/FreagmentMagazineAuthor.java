/*
 * Shows a paged, searchable list of entries, each holding an ID and a name, fetched from the
 * remote API and shown in a RecyclerView inside a SwipeRefreshLayout. Every load goes through the
 * GetNoticeListContent task, which reads the shared fields pagecode, StrFilterType and
 * StrUser_Mobile and writes into the list the adapter shows; page 0 replaces the list and later
 * pages append to it. Scrolling to the bottom, pull-to-refresh, the search menu, the reset link
 * and both dialogs change those fields as needed and start a new task. FetchXMLId must run before
 * any listener or task touches the views.
 */
package com.melrodor.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.MgazineAuthorListView;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.adapter.FreagmentMagazineAuthorAdapter;
import com.melrodor.android.model.FreagmentMagazineAuthorData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class FreagmentMagazineAuthor extends Fragment {

    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView nodata;
    /**
     * Zero-based page sent to the API. Page 0 clears the list when its result arrives; scroll
     * paging raises it by one and cancelling the retry dialog lowers it by one.
     */
    public int pagecode = 0;
    boolean IsStartNewActivity = true;
    RecyclerView recyclerView;
    public FreagmentMagazineAuthorAdapter mFreagmentMagazineAuthorAdapter;
    /**
     * Passed to the adapter when it is created; the task changes this same object and then
     * notifies the adapter, so replacing it with a new list would leave the adapter showing the
     * old one.
     */
    private List<FreagmentMagazineAuthorData> FreagmentMagazineAuthorList = new ArrayList<>();
    RelativeLayout relativeLoader;
    /**
     * Gate for scroll paging: true while no paging or refresh load is running. It is cleared when
     * such a load starts and set again at the end of every onPostExecute, so scrolling cannot
     * start a second page while one is loading.
     */
    boolean IsLAstLoading = true;
    LinearLayout linear_loader;
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    String StrUser_Mobile;
    /**
     * StrSerchText keeps the latest non-empty text typed in the search view; StrFilterType is the
     * filter actually sent and is copied from StrSerchText when a search runs. Reset empties both.
     */
    String StrFilterType = "";
    String StrSerchText = "";
    LinearLayout linearResetView;
    TextView txtName, txtReset;
    /**
     * Most recently started task. Results from older tasks are dropped in onPostExecute, so a slow
     * stale response cannot overwrite a newer one.
     */
    private Object latestNoticeListTask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_magazine_author, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true);

        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref",
                Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();

        // Null when no mobile value is stored; it is passed to the API unchanged.
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        TheDezine app = (TheDezine) getActivity().getApplicationContext();
        getImageOptions();
        app.getImageLoader();

        // All view fields are null until this runs, so it must come before the layout manager,
        // adapter and listeners are set up.
        FetchXMLId(view);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        mFreagmentMagazineAuthorAdapter = new FreagmentMagazineAuthorAdapter(getActivity(), FreagmentMagazineAuthorList);
        recyclerView.setAdapter(mFreagmentMagazineAuthorAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll can reach the end of the list; dy of zero or less is
                // ignored.
                if (dy > 0) // check for scroll down
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    if (IsLAstLoading) {
                        // Checks that the last item is on screen, e.g. 8 visible rows starting at
                        // position 12 of 20 items gives 8 + 12 = 20 >= 20.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            // Also requires the last child's bottom edge to lie within the
                            // RecyclerView's height, so the last row is fully shown and not just
                            // partly visible.
                            if (!(recyclerView.getChildAt(recyclerView.getChildCount() - 1)
                                    .getBottom() > recyclerView.getHeight())) {
                                if (Utils.isNetworkAvailable(getActivity())) {
                                    linear_loader.setVisibility(View.VISIBLE);
                                    // The gate is cleared before the page number is raised, so
                                    // further scroll events during the load do nothing; the task
                                    // reads the new pagecode in doInBackground.
                                    IsLAstLoading = false;
                                    pagecode = pagecode + 1;
                                    new GetNoticeListContent().execute();
                                } else {
                                    // pagecode is left unchanged here, so the next scroll to the
                                    // bottom asks for the same page again.
                                    Utils.showToastShort("No Internet Connection !", getActivity());
                                }
                            }
                        }
                    }
                }
            }
        });

        mFreagmentMagazineAuthorAdapter.setOnItemClickListener(new FreagmentMagazineAuthorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The position indexes the same list the adapter displays; the entry's ID and name
                // go to the next screen under the keys "ID" and "Name".
                FreagmentMagazineAuthorData model = FreagmentMagazineAuthorList.get(position);
                Intent intent = new Intent(getActivity(), MgazineAuthorListView.class);
                intent.putExtra("ID", model.getID());
                intent.putExtra("Name", model.getName());
                startActivity(intent);


            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(getActivity());
                mSwipeRefreshLayout.setRefreshing(true);
                // Offline, the spinner is stopped at once; the posted runnable checks the network
                // again and shows the toast.
                if (!Utils.isNetworkAvailable(getActivity().getBaseContext())) {

                    mSwipeRefreshLayout.setRefreshing(false);

                }
                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {

                        // pagecode 0 makes the result replace the list, and the cleared gate
                        // blocks scroll paging until the load ends. StrFilterType is kept, so a
                        // refresh reloads the current search results.
                        if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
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

        // The first load shows the full-screen loader instead of the list; offline, the dialog's
        // retry button repeats this check.
        if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
            relativeLoader.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            new GetNoticeListContent().execute();
        } else {
            ShowNodatFoundDialog();
        }

        // Reset empties both search strings and returns to page 0, so the next request is
        // unfiltered, and hides the result bar.
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StrFilterType = "";
                StrSerchText = "";
                pagecode = 0;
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
        IsStartNewActivity = true;
    }

    /**
     * Builds image options that cache in memory and on disk, show the same placeholder while
     * loading, for an empty URI and on failure, and decode as RGB_565, which uses two bytes per
     * pixel instead of four.
     */
    public com.nostra13.universalimageloader.core.DisplayImageOptions getImageOptions() {

        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image_for_popup)
                .showImageForEmptyUri(R.drawable.defaut_user_image_for_popup)
                .showImageOnFail(R.drawable.defaut_user_image_for_popup)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

        // Removes any items already in the menu so only the items from search_view_menu remain.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.search_view_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setQueryHint("Search ...");

        ImageView closeButton = (ImageView) searchView
                .findViewById(R.id.search_close_btn);
        // The search view's close button is used as a submit button: its icon is replaced and its
        // click runs the search instead of clearing the text.
        closeButton.setImageResource(R.drawable.ic_menu_send);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(getActivity());
                // When the copied text is empty no search runs, and the list and reset bar stay as
                // they are.
                StrFilterType = StrSerchText;

                if (Utils.isNetworkAvailable(getActivity())) {

                    if (!StrFilterType.equalsIgnoreCase("")) {
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                        linearResetView.setVisibility(View.VISIBLE);
                        txtName.setText("Result for " + StrFilterType);
                        // Collapsing the item also fires onMenuItemActionCollapse below, which
                        // starts another request with the same filter; only the later task's
                        // result is applied, through latestNoticeListTask.
                        searchItem.collapseActionView();
                    }

                } else {
                    ShowNodatFoundDialog();
                }
            }
        });

        // Collapsing the search view runs the search with the last typed text
        MenuItemCompat.setOnActionExpandListener(searchItem,
                new MenuItemCompat.OnActionExpandListener() {
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        // Returning true lets the search item expand.
                        return true;
                    }

                    public boolean onMenuItemActionCollapse(MenuItem item) {

                        Utils.hideKeyboard(getActivity());
                        StrFilterType = StrSerchText;

                        if (Utils.isNetworkAvailable(getActivity())) {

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
                });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextChange(String newText) {

                // Empty text is ignored, so clearing the box keeps the previous StrSerchText; only
                // reset empties it.
                if (newText.length() > 0) {

                    StrSerchText = newText;
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // Submit does not query directly; collapsing the item hands the work to the
                // collapse listener, which runs the search.
                menu.findItem(R.id.action_search).collapseActionView();


                return true;
            }

        });

    }

    /**
     * Binds the views by id and starts with both the reset bar and the full-screen loader hidden.
     */
    private void FetchXMLId(View view) {

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        nodata = (TextView) view.findViewById(R.id.nodata);

        relativeLoader = (RelativeLayout) view.findViewById(R.id.relativeLoader);

        linearResetView = (LinearLayout) view.findViewById(R.id.linearResetView);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtReset = (TextView) view.findViewById(R.id.txtReset);
        linear_loader = (LinearLayout) view.findViewById(R.id.linear_loader);
        linearResetView.setVisibility(View.GONE);
        relativeLoader.setVisibility(View.GONE);
    }

    /**
     * Offline dialog that cannot be closed by touching outside. Retry checks the network again and
     * either loads the current page or opens a new copy of this dialog, then dismisses this one.
     * Any exception while building or showing it is swallowed, so no dialog appears.
     */
    private void ShowNodatFoundDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(false);

            TextView txtDialogRetryOk = (TextView) dialog
                    .findViewById(R.id.txtDialogRetryOk);

            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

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
     * Shown when a request fails. Cancel or an outside touch cancels the dialog, which rolls
     * pagecode back, while retry dismisses it, which keeps pagecode and requests the same page
     * again.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(true);

            TextView txtDialogRetryCancel = (TextView) dialog
                    .findViewById(R.id.txtDialogRetryCancel);
            TextView txtDialogRetryOk = (TextView) dialog
                    .findViewById(R.id.txtDialogRetryOk);

            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.cancel();
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // Rolls back the page that failed, e.g. page 3 fails, pagecode returns to 2
                    // and the next scroll asks for 3 again; the guard keeps a failed first page at
                    // 0.
                    if (pagecode > 0)
                        pagecode = pagecode - 1;
                }
            });

            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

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

    /**
     * onPreExecute runs on the UI thread, marks this task as the latest and builds the REST
     * adapter; doInBackground makes the blocking API call; onPostExecute merges the result into
     * the list and resets the loaders.
     */
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            latestNoticeListTask = this;
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
                try {
                    IApiMethods methods = restAdapter.create(IApiMethods.class);
                    // The fields are read here on the background thread, so any change made after
                    // execute but before this line is what gets sent; pagecode goes as text, e.g.
                    // 2 becomes "2".
                    Api_Model model = methods.GetMagazibeCategory("magazine_aut", StrUser_Mobile, Integer.toString(pagecode), StrFilterType);
                    return model;
                } catch (Exception e) {
                    Log.i("exception e", e.toString());
                    // Any failure, network or parsing, becomes null, which onPostExecute turns
                    // into the retry dialog.
                    return null;
                }
        }

        @Override
        protected void onPostExecute(Api_Model model) {
            // A superseded task leaves the loaders and the paging gate alone; the newer task
            // resets them when it finishes.
            if (latestNoticeListTask != this)
                return;
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

            Log.e("pagecode", Integer.toString(pagecode));

            if (model == null) {
                ShowRetryDialog();
            } else {
                // The page 0 clear happens before msgcode is checked, so a fresh load always drops
                // the old rows.
                if (pagecode == 0)
                    FreagmentMagazineAuthorList.clear();
                // "0" marks success. Any other code shows the server message only on page 0; on
                // later pages the list is left as it is.
                if (model.msgcode.equals("0")) {

                    try {

                        for (Api_Model.magazine_aut_list data : model.magazine_aut_list) {
                            FreagmentMagazineAuthorData freagmentMagazineAuthorData = new FreagmentMagazineAuthorData(data.ID, data.name);

                            FreagmentMagazineAuthorList.add(freagmentMagazineAuthorData);
                        }

                        // The size counts rows from all pages, so the no-data text appears only
                        // when the list is empty after this result.
                        if (FreagmentMagazineAuthorList.size() == 0) {

                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(model.message);
                            mFreagmentMagazineAuthorAdapter.notifyDataSetChanged();

                        } else {
                            nodata.setVisibility(View.GONE);
                            mFreagmentMagazineAuthorAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }

                } else {
                    if (pagecode == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(model.message);
                        FreagmentMagazineAuthorList.clear();
                        mFreagmentMagazineAuthorAdapter.notifyDataSetChanged();
                    }
                }

            }
            // Runs for every outcome of a current task: it repeats the resets made at the top and
            // also hides the bottom paging loader.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            linear_loader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

            // Re-enables scroll paging even after a failed request.
            IsLAstLoading = true;
        }
    }


}
