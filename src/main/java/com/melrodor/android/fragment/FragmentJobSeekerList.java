/*
 * Shows a paged, searchable list of job entries fetched from a remote API for the user whose
 * mobile number is saved in shared preferences. onViewCreated wires up the RecyclerView, scroll
 * paging, swipe refresh, item clicks and the reset button, then starts the first load. Every load
 * runs through GetNoticeListContent, which reads the shared pagecode, StrFilterType and
 * StrUser_Mobile fields and merges its result into the one list the adapter shows. While a
 * scroll-triggered page is pending, a null entry sits at the end of that list. The search menu
 * copies typed text into StrFilterType and restarts at page 0, and two dialogs offer a retry when
 * there is no network or a request fails.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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
import com.melrodor.android.activity.JobForUserSeekerTab;
import com.melrodor.android.activity.JobSeekerDetailView;
import com.melrodor.android.adapter.FragmentForJobSeekerListtAdapter;
import com.melrodor.android.model.FragmentForJobSeekerListtData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class FragmentJobSeekerList extends Fragment {
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    TextView noData;
    RelativeLayout relativeLoader;
    public FragmentForJobSeekerListtAdapter mFragmentForJobSeekerListtAdapter;
    public Dialog dialog;
    /**
     * Zero-based page for the next request. Refresh, reset and search set it to 0, and scroll
     * paging raises it by one unless the previous request failed. Each task copies it when the
     * task is constructed.
     */
    public int pagecode = 0;
    /**
     * Stops a second quick tap from opening another detail screen: a click clears it and onResume
     * sets it again.
     */
    boolean IsStartNewActivity = true;
    /**
     * Gates scroll paging. A scroll load or a refresh sets it false, and the end of onPostExecute
     * sets it true again.
     */
    boolean IsLAstLoading = true;
    /**
     * Holds whether the last finished request returned null, so the next scroll load asks for the
     * same page instead of the next one.
     */
    boolean IsPageFailed = false;
    /**
     * Search text sent with every request; empty means no filter. It starts from the host
     * activity's static search_text.
     */
    String StrFilterType = "";
    TextView txtName, txtReset;
    LinearLayout linearResetView;
    /**
     * Last non-empty text typed into the search view. It only becomes the active filter when the
     * close button is tapped or the search item collapses.
     */
    String StrSerchText = "";
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    String StrUser_Mobile;

    /**
     * Backing list handed to the adapter. Every change below is followed by a notify call on the
     * adapter so the view matches the list.
     */
    private List<FragmentForJobSeekerListtData> FragmentForJobSeekerListt = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_job_complany_list, container, false);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called, and the search menu would not
        // appear.
        setHasOptionsMenu(true);
        initUI(view);
        StrFilterType = JobForUserSeekerTab.search_text;
        // Mode 0 is MODE_PRIVATE. StrUser_Mobile is null when no "mobile" key has been stored.
        prefUserLoginData = (getActivity().getApplicationContext()).getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        mFragmentForJobSeekerListtAdapter = new FragmentForJobSeekerListtAdapter(getActivity(), FragmentForJobSeekerListt);
        recyclerView.setAdapter(mFragmentForJobSeekerListtAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView rv, final int dx, final int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (IsLAstLoading) {
                        // The end of the list has been reached when the first visible position
                        // plus the visible count covers the total. For example, 10 visible rows
                        // starting at position 15 with 25 items gives 25 >= 25.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Also requires the last attached row's bottom edge to lie within the
                            // RecyclerView, so the final row is fully on screen.
                            if (rv.getChildAt(rv.getChildCount() - 1).getBottom() <= rv.getHeight()) {
                                if (Utils.isNetworkAvailable(getActivity())) {
                                    // The null placeholder goes in first. The insert notification
                                    // is posted to the view because RecyclerView rejects adapter
                                    // notifications made inside a scroll callback.
                                    FragmentForJobSeekerListt.add(null);
                                    rv.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // There is no need to use notifyDataSetChanged()
                                            mFragmentForJobSeekerListtAdapter.notifyItemInserted(FragmentForJobSeekerListt.size() - 1);
                                        }
                                    });
                                    // Blocks further scroll loads until this request's
                                    // onPostExecute runs.
                                    IsLAstLoading = false;
                                    // The page is advanced before the request, unless the last
                                    // request failed, so a failed page is asked for again.
                                    if (!IsPageFailed) pagecode++;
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

        mFragmentForJobSeekerListtAdapter.setOnItemClickListener(new FragmentForJobSeekerListtAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (IsStartNewActivity) {
                    if (FragmentForJobSeekerListt.size() > 0) {
                        // -1 is RecyclerView.NO_POSITION, given for a row that is being removed or
                        // is not yet laid out.
                        if (position != -1) {
                            IsStartNewActivity = false;
                            FragmentForJobSeekerListtData model = FragmentForJobSeekerListt.get(position);

                            // Assumes the host activity is a JobForUserSeekerTab; the lyt_parent
                            // view of the tapped row is passed along with the row's data.
                            JobSeekerDetailView.navigate(((JobForUserSeekerTab) getActivity()), view.findViewById(R.id.lyt_parent), model);


                        }
                    }
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Utils.hideKeyboard(getActivity());
                        mSwipeRefreshLayout.setRefreshing(true);
                        // The spinner is shown first and then cleared at once when offline, so the
                        // gesture still gets visible feedback.
                        if (!Utils.isNetworkAvailable(getActivity())) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        (new Handler()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (Utils.isNetworkAvailable(getActivity())) {
                                    // Starting from page 0 makes onPostExecute clear the list, and
                                    // turning off scroll paging keeps a page request from
                                    // overlapping the refresh.
                                    pagecode = 0;
                                    IsLAstLoading = false;
                                    new GetNoticeListContent().execute();
                                } else {
                                    Utils.showToastShort("No Internet Connection !", getActivity());
                                }
                            }
                        });
                    }
                }
        );

        // On first load the spinner overlay replaces the list until onPostExecute shows it again.
        // With no network, only the dialog is shown and no request is made.
        if (Utils.isNetworkAvailable(getActivity())) {
            relativeLoader.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            new GetNoticeListContent().execute();
        } else {
            ShowNoDataFoundDialog();
        }
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both search fields means the reload below has no filter. Because
                // StrFilterType is then empty, onPostExecute will not show the reset bar again.
                StrFilterType = "";
                StrSerchText = "";
                pagecode = 0;
                relativeLoader.setVisibility(View.VISIBLE);
                new GetNoticeListContent().execute();
                linearResetView.setVisibility(View.GONE);
            }
        });

    }


    @SuppressLint("SimpleDateFormat")
    private void initUI(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noData = (TextView) view.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) view.findViewById(R.id.relativeLoader);
        // The loader and the reset bar start hidden; the callers above show them when needed.
        relativeLoader.setVisibility(View.GONE);
        linearResetView = (LinearLayout) view.findViewById(R.id.linearResetView);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtReset = (TextView) view.findViewById(R.id.txtReset);
        linearResetView.setVisibility(View.GONE);
    }

    /**
     * Builds image loader options that cache in memory and on disk and show one gray placeholder
     * while loading, for an empty URI and on failure. RGB_565 uses 2 bytes per pixel instead of
     * the 4 used by ARGB_8888.
     */
    public DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)

                .build();
    }

    @SuppressLint("StaticFieldLeak")
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        /**
         * Captured on the main thread at construction, so later changes to pagecode do not change
         * which page this result is treated as.
         */
        final int requestPage = pagecode;

        @Override
        protected void onPreExecute() {
            // A new RestAdapter is built for each request, on the main thread, before
            // doInBackground runs.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                IApiMethods mIApiMethods = restAdapter.create(IApiMethods.class);
                // The page is the one asked for when the task was made; StrFilterType is read here
                // on the worker thread, so it carries its value from when the task runs. The page is sent as
                // a decimal string, for example page 3 becomes "3".
                return mIApiMethods.GetvacListList("vac_list", StrUser_Mobile, Integer.toString(requestPage), StrFilterType, "");
            } catch (Exception ex) {
                // Any failure, including network errors, becomes null, which onPostExecute treats
                // as a failed request.
                Log.i("exception e", ex.toString());
                return null;
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Api_Model model) {
            // Stops the swipe spinner and replaces the loader overlay with the list, whatever the
            // outcome.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // The "Result for" bar is shown whenever a filter is active, including after a failed
            // request.
            if (!StrFilterType.isEmpty()) {
                linearResetView.setVisibility(View.VISIBLE);
                txtName.setText("Result for " + StrFilterType);
            }
            // On failure the list keeps its entries, and only the retry dialog and the footer
            // removal happen.
            if (model == null) {
                ShowRetryDialog();
                // Drops the null loading footer left by a scroll-triggered load.
                if (FragmentForJobSeekerListt.size() > 0 && FragmentForJobSeekerListt.get(FragmentForJobSeekerListt.size() - 1) == null) {
                    FragmentForJobSeekerListt.remove(FragmentForJobSeekerListt.size() - 1);
                    mFragmentForJobSeekerListtAdapter.notifyItemRemoved(FragmentForJobSeekerListt.size());
                }
            } else {
                // A page-0 result replaces the whole list. A later page first drops the null
                // footer and then appends after the existing entries.
                if (requestPage == 0)
                    FragmentForJobSeekerListt.clear();
                else {
                    if (FragmentForJobSeekerListt.size() > 0 && FragmentForJobSeekerListt.get(FragmentForJobSeekerListt.size() - 1) == null) {
                        FragmentForJobSeekerListt.remove(FragmentForJobSeekerListt.size() - 1);
                        mFragmentForJobSeekerListtAdapter.notifyItemRemoved(FragmentForJobSeekerListt.size());
                    }
                }
                // Entries are read from vac_list only when msgcode equals "0". Any other code is
                // handled in the else branch below.
                if (model.msgcode.equals("0")) {
                    try {
                        // Copies every field of each returned item into a new list entry in
                        // constructor order. If vac_list is null, the exception is caught below
                        // and no notify call is made.
                        for (int i = 0; i < model.vac_list.size(); i++) {
                            String id = model.vac_list.get(i).id;
                            String addjob_filed = model.vac_list.get(i).addjob_filed;
                            String addjob_category = model.vac_list.get(i).addjob_category;
                            String addjob_tital = model.vac_list.get(i).addjob_tital;
                            String addjob_exp = model.vac_list.get(i).addjob_exp;
                            String addjob_desc = model.vac_list.get(i).addjob_desc;
                            String addjob_location = model.vac_list.get(i).addjob_location;
                            String addjob_contact = model.vac_list.get(i).addjob_contact;
                            String addjob_phone = model.vac_list.get(i).addjob_phone;
                            String company_name = model.vac_list.get(i).company_name;
                            String company_desc = model.vac_list.get(i).company_desc;
                            String company_address = model.vac_list.get(i).company_address;
                            String company_city = model.vac_list.get(i).company_city;
                            String company_are = model.vac_list.get(i).company_are;
                            String company_pincode = model.vac_list.get(i).company_pincode;
                            String company_mobile = model.vac_list.get(i).company_mobile;
                            String company_phone = model.vac_list.get(i).company_phone;
                            String company_email = model.vac_list.get(i).company_email;
                            String company_website = model.vac_list.get(i).company_website;
                            String company_logo = model.vac_list.get(i).company_logo;
                            String time = model.vac_list.get(i).time;
                            String company_state = model.vac_list.get(i).company_state;

                            FragmentForJobSeekerListt.add(new FragmentForJobSeekerListtData(id, addjob_filed, addjob_category, addjob_tital, addjob_exp, addjob_desc, addjob_location, addjob_contact, addjob_phone, company_name, company_desc, company_address, company_city, company_are, company_pincode, company_mobile, company_phone, company_email, company_website, company_logo, time, company_state));

                        }

                        // When the list is still empty after merging, the server's message is
                        // shown in place of rows.
                        if (FragmentForJobSeekerListt.size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                            noData.setText(model.message);
                            mFragmentForJobSeekerListtAdapter.notifyDataSetChanged();
                        } else {
                            noData.setVisibility(View.GONE);
                            mFragmentForJobSeekerListtAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On page 0 another code shows the server message and empties the list. On
                    // later pages the list is left as is, because the footer was already removed
                    // above.
                    if (requestPage == 0) {
                        noData.setVisibility(View.VISIBLE);
                        noData.setText(model.message);
                        FragmentForJobSeekerListt.clear();
                        mFragmentForJobSeekerListtAdapter.notifyDataSetChanged();
                    }
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // Reopens scroll paging after any result, success or failure.
            IsLAstLoading = true;
            // For example, a failed request for page 2 sets this true, so the next scroll skips
            // the increment and asks for page 2 again. A later success sets it back to false.
            IsPageFailed = (model == null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables item clicks when returning from the detail screen.
        IsStartNewActivity = true;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Clearing first removes items the activity added, so only the search menu is shown.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.search_view_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Search");

        ImageView searchCloseButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        // The close button gets a send icon, and its listener below applies the search instead of
        // clearing the query.
        searchCloseButton.setImageResource(R.drawable.ic_menu_send);

        searchCloseButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(getActivity());
                // Applies the last typed text. An empty filter is ignored and no request is made.
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(getActivity())) {
                    if (!StrFilterType.equalsIgnoreCase("")) {
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        new GetNoticeListContent().execute();
                        linearResetView.setVisibility(View.VISIBLE);
                        txtName.setText("Result for " + StrFilterType);
                        searchItem.collapseActionView();
                    }
                } else {
                    ShowNoDataFoundDialog();
                }

            }
        });

        // Collapsing the search item applies the typed text the same way the close button does.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                Utils.hideKeyboard(getActivity());
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(getActivity())) {
                    if (!StrFilterType.equalsIgnoreCase("")) {
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        linearResetView.setVisibility(View.VISIBLE);
                        txtName.setText("Result for " + StrFilterType);
                        new GetNoticeListContent().execute();
                    }
                } else {
                    ShowNoDataFoundDialog();
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only collapses the item. The collapse listener above then starts the
                // search.
                menu.findItem(R.id.action_search).collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text is ignored, so clearing the field keeps the previous text in
                // StrSerchText.
                if (newText.length() > 0)
                    StrSerchText = newText;
                return true;
            }
        });
    }

    /**
     * Show No Data Found Dialog
     */
    private void ShowNoDataFoundDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // This dialog can only be closed with its button.
            dialog.setCanceledOnTouchOutside(false);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the device is still offline, another copy of this dialog is shown before
                    // this one is dismissed.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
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
     * Show Retry Dialog
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Unlike the no-data dialog, this one closes on an outside touch without retrying.
            dialog.setCanceledOnTouchOutside(true);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry uses the current pagecode. After a failed scroll load that page
                    // number was already advanced, so the same page is requested again.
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
            e.printStackTrace();
        }
    }
}
