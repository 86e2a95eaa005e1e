/*
 * Shows a paged, pull-to-refresh list of job posts loaded from a remote API, with a category
 * filter picked from a searchable dialog. GetNoticeListContent fetches one page for the current
 * pagecode and selectedCatId, and either replaces the list (page 0) or appends to it. Several
 * triggers start it: scrolling to the bottom, pull-to-refresh, visibility changes, picking a
 * filter and resetting it. The scroll and refresh paths check IsLAstLoading, which stays false
 * while a request runs. GetProfessionArray loads the category list, keeps it in two lists and
 * opens the filter dialog; later button taps reuse those lists.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.JobDetailActivity;
import com.melrodor.android.activity.JobForAllActivity;
import com.melrodor.android.adapter.ArticleAdapter;
import com.melrodor.android.adapter.FilterSearchAdapterNew;
import com.melrodor.android.adapter.JobAdapter;
import com.melrodor.android.model.FilterSearchData;
import com.melrodor.android.model.JobList;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class JobListForAllFragment extends Fragment {

    View view;
    RecyclerView recyclerView;
    /**
     * Backing list shared with JobAdapter. A trailing null entry is added before each next-page
     * request, and the request's onPostExecute removes it.
     */
    private List<JobList> jobLists = new ArrayList<>();
    JobAdapter jobAdapter;
    TextView noData;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RelativeLayout relativeLoader;
    FloatingActionButton fab;
    Activity context;
    public Dialog dialog;

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;

    /**
     * Zero-based page index sent to the API. At 0 the list is replaced; any higher value appends
     * results.
     */
    public int pagecode = 0;
    /**
     * True when no page request is running. Scroll and refresh set it false before loading, and
     * every onPostExecute sets it back to true, so those paths skip new loads while one is
     * pending.
     */
    boolean IsLAstLoading = true;
    /**
     * Set by a failed load: true when the failure was for a page after the first, so a retry must
     * put back the trailing null and the page number that was rolled back.
     */
    boolean IsNextPageFailed = false;

    String CityProfessionStrFilterType = "";

    String StrUser_Mobile = "";
    LinearLayout llResetView;
    TextView tvText;
    TextView tvReset;

    /**
     * List the filter dialog displays, narrowed in place by the search box. It holds the same
     * FilterSearchData objects as the full list below.
     */
    List<FilterSearchData> SearchProfessionList = new ArrayList<>();
    /**
     * Full, unfiltered category list, refilled only by GetProfessionArray; search results are
     * always taken from here.
     */
    List<FilterSearchData> FilterSearchProfessionList = new ArrayList<>();
    String UserId;

    boolean IsStartNewActivity = true;

    String FilterProfessionName = "";
    /**
     * Category id sent with every page request; an empty string means no filter.
     * FilterProfessionName holds the matching label.
     */
    String selectedCatId = "";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The reload depends on isVisible(), not on the isVisibleToUser argument, so it restarts
        // from page 0 whenever the hint changes while the fragment is shown. It sets IsLAstLoading
        // itself rather than checking it.
        if (isVisible()) {
            IsLAstLoading = false;
            pagecode = 0;
            new GetNoticeListContent().execute();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_job_list_for_all, container, false);
        context = getActivity();
        initUI();


        // Mode 0 is MODE_PRIVATE. A missing mobile or userid falls back to an empty string, which
        // is then sent to the API as is.
        prefUserLoginData = context.getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");
        UserId = prefUserLoginData.getString("userid", "");

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        jobAdapter = new JobAdapter(context, jobLists, "All");
        recyclerView.setAdapter(jobAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    final int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (IsLAstLoading) {
                        // Example: 5 children attached, first visible position 15, 20 items: 5 +
                        // 15 >= 20, so the last item is on screen and the pixel check below
                        // decides.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                            // A diff of zero or less means the last child's bottom edge is at or
                            // above the RecyclerView's bottom, so the last row is fully shown.
                            int diff = lastChild.getBottom() - recyclerView.getHeight();

                            if (diff <= 0) { // scrolled to bottom

                                if (Utils.isNetworkAvailable(context)) {
                                    // The null row goes in before the request so onPostExecute can
                                    // drop it as the last element. The insert notice is posted
                                    // because changing the adapter inside onScrolled can raise
                                    // RecyclerView's error about changes during layout or scroll.
                                    jobLists.add(null);
                                    recyclerView.post(new Runnable() {
                                        public void run() {
                                            jobAdapter.notifyItemInserted(jobLists.size() - 1);
                                        }
                                    });
                                    // The flag is cleared before pagecode++, so further scroll
                                    // events can't start another request until this one finishes.
                                    IsLAstLoading = false;
                                    pagecode++;
                                    new GetNoticeListContent().execute();
                                } else {
                                    Utils.showToastShort("No Internet Connection !", context);
                                }

                            }
                        }
                    }
                }
            }
        });

        jobAdapter.setOnItemClickListener(new ArticleAdapter.OnItemClickListener() {
            @Override
            public void onItemClickForPos(JobList articleList, int position, int action) {

            }

            @Override
            public void onItemClick(int position, View view, int action) {

                // The action code picks the response: 1 shares, 2 dials, 3 emails, 0 opens the
                // details; any other code is ignored.
                if (action == 1) {
                    JobList dmrUserCare = jobLists.get(position);

                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    String shareBody = dmrUserCare.getTitle() + "\n\n" + dmrUserCare.getDescription();
                    i.putExtra(android.content.Intent.EXTRA_TEXT, shareBody + "\n");
                    startActivity(Intent.createChooser(i, "Share via"));

                } else if (action == 2) {

                    JobList dmrUserCare = jobLists.get(position);
                    // ACTION_DIAL only opens the dialer with the number filled in. It does not
                    // place the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + dmrUserCare.getContact_phone()));
                    startActivity(intent);

                } else if (action == 3) {

                    JobList dmrUserCare = jobLists.get(position);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // EXTRA_EMAIL must be a String array. The package restriction plus the
                    // resolveActivity check stops startActivity from throwing
                    // ActivityNotFoundException when that app is absent; a toast shows instead.
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{dmrUserCare.getContact_email()});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Any subject if you want");
                    intent.setPackage("com.google.android.gm");
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Gmail App is not installed", Toast.LENGTH_SHORT).show();
                    }

                } else if (action == 0) {
                    JobList dmrUserCare = jobLists.get(position);
                    // The cast requires the host activity to be a JobForAllActivity. The tapped
                    // row's llSub view is passed along with the job.
                    JobDetailActivity.navigate((JobForAllActivity) getActivity(), view.findViewById(R.id.llSub), dmrUserCare, "Main");
                }
            }

        });


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(context);
                mSwipeRefreshLayout.setRefreshing(true);
                // Offline, the spinner is switched on and then off at once; the offline toast
                // comes from the posted task.
                if (!Utils.isNetworkAvailable(context)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The Handler is made on the UI thread, so this task runs on the main queue after
                // onRefresh returns.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {

                        if (Utils.isNetworkAvailable(context)) {
                            if ((IsLAstLoading)) {
                                IsLAstLoading = false;
                                pagecode = 0;
                                new GetNoticeListContent().execute();
                            } else {
                                // A request is already running, so only the spinner is stopped.
                                // That request's onPostExecute also resets it.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            Utils.showToastShort("No Internet Connection!!!", context);
                        }
                    }
                });
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Categories are fetched only while the shown list is empty; otherwise the dialog
                // opens from the lists in memory.
                if (SearchProfessionList.size() > 0) {
                    CreateDialogForSubcategory();
                } else {
                    new GetProfessionArray().execute();
                }
            }
        });
        new GetNoticeListContent().execute();
        return view;
    }

    @SuppressLint("SetTextI18n")
    private void CreateDialogForSubcategory() {
        CityProfessionStrFilterType = "Profession";
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.layout_forfilter);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerViewFilter);
        final EditText edtSearchText = (EditText) dialog.findViewById(R.id.edtSearchText);
        TextView txtSelectText = (TextView) dialog.findViewById(R.id.txtSelectText);
        ImageView imgBackImage = (ImageView) dialog.findViewById(R.id.imgBackImage);
        txtSelectText.setText("Select Category");
        edtSearchText.setHint("Search By Category");

        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given SearchProfessionList itself, so the text watcher can change that
        // list in place and just call notifyDataSetChanged.
        final FilterSearchAdapterNew mFilterSearchAdapterNew = new FilterSearchAdapterNew(context, SearchProfessionList, CityProfessionStrFilterType);
        recyclerView.setAdapter(mFilterSearchAdapterNew);

        imgBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The reset handler is attached each time the dialog is built. It drops the category
        // filter, hides the list behind the loader and loads page 0 unfiltered.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FilterProfessionName = "";
                pagecode = 0;
                selectedCatId = "";
                // The loader and list swap visibility here; onPostExecute swaps them back on every
                // outcome.
                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                llResetView.setVisibility(View.GONE);

                new GetNoticeListContent().execute();
            }
        });

        mFilterSearchAdapterNew.setOnItemClickListener(new FilterSearchAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(String Filtername, String catId) {
                // Clearing the search text fires onTextChanged with an empty string, which refills
                // the shown list with every category before the dialog closes.
                edtSearchText.setText("");
                dialog.dismiss();
                Utils.hideKeyboard(context);

                FilterProfessionName = Filtername;
                // With pagecode at 0, onPostExecute replaces the list instead of appending the
                // filtered results.
                pagecode = 0;
                selectedCatId = catId;
                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                llResetView.setVisibility(View.VISIBLE);
                tvText.setText("Result for - " + Filtername);

                new GetNoticeListContent().execute();
            }
        });

        edtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String Str_Filter = charSequence.toString();
                Log.e("Str_Filter", Str_Filter);
                // Case-insensitive substring match that always starts from the full list, so
                // deleting characters widens the result again. Typing "al" keeps a category named
                // "Sales".
                if (charSequence.length() > 0) {
                    SearchProfessionList.clear();
                    for (FilterSearchData wp : FilterSearchProfessionList) {
                        if (wp.getName().toLowerCase().contains(Str_Filter.toLowerCase())) {
                            SearchProfessionList.add(wp);
                        }
                    }
                    mFilterSearchAdapterNew.notifyDataSetChanged();
                } else {
                    SearchProfessionList.clear();
                    SearchProfessionList.addAll(FilterSearchProfessionList);
                    mFilterSearchAdapterNew.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.show();
    }

    @SuppressLint("SimpleDateFormat")
    private void initUI() {
        // Must run after the layout is inflated, since every lookup goes through view. The loader
        // starts hidden; the filter, reset and retry paths show it.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noData = (TextView) view.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) view.findViewById(R.id.relativeLoader);
        relativeLoader.setVisibility(View.GONE);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);

        llResetView = (LinearLayout) view.findViewById(R.id.llResetView);
        tvText = (TextView) view.findViewById(R.id.tvText);
        tvReset = (TextView) view.findViewById(R.id.tvReset);
    }

    /**
     * Builds Universal Image Loader options that cache in memory and on disk and honour EXIF
     * orientation. The same gray drawable is used while loading, for empty URIs and on failure.
     * RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, with no alpha.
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

    @Override
    public void onResume() {
        super.onResume();
        // IsStartNewActivity is set back to true each time the fragment resumes.
        IsStartNewActivity = true;
    }

    @SuppressLint("StaticFieldLeak")
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // A new RestAdapter is built for every request against AppConstant.API_URL.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            Api_Model response_register = null;
            try {
                // Any exception, including network errors, leaves the result null, and
                // onPostExecute treats null as a failed load.
                response_register = restAdapter.create(IApiMethods.class).GetJobListForAll("requirement", Integer.toString(pagecode), StrUser_Mobile, selectedCatId, "All");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response_register;
        }

        @Override
        protected void onPostExecute(Api_Model response_register) {
            if (response_register == null) {
                // Example: the request for pagecode 2 fails. IsNextPageFailed becomes true, the
                // trailing null is removed and pagecode drops to 1, the last page that loaded. A
                // failure on page 0 leaves the list and pagecode unchanged.
                IsNextPageFailed = pagecode != 0;
                ShowRetryDialog();
                if (IsNextPageFailed && jobLists.size() > 0) {
                    jobLists.remove(jobLists.size() - 1);
                    jobAdapter.notifyDataSetChanged();
                }
                if (IsNextPageFailed) {
                    pagecode--;
                }
            } else {

                // Page 0 replaces everything, so the list is cleared before either result branch.
                if (pagecode == 0) {
                    jobLists.clear();
                }
                // A msgcode of "0" is success; any other code is handled as no results for this
                // page.
                if (response_register.msgcode.equals("0")) {
                    try {
                        // On later pages the last entry is the null added by the scroll listener
                        // or by a retry. On page 0 the list was just cleared, so nothing is
                        // removed.
                        if ((pagecode != 0) && (jobLists.size() > 0)) {
                            jobLists.remove(jobLists.size() - 1);
                        }
                        for (Api_Model.requirement_list jobsublist : response_register.requirement_list) {
                            JobList jobList = new JobList(jobsublist.id, jobsublist.user_image, jobsublist.user_name, jobsublist.title, jobsublist.description, jobsublist.contact_email, jobsublist.contact_phone, jobsublist.date);
                            jobLists.add(jobList);
                        }
                        if (jobLists.size() > 0) {
                            noData.setVisibility(View.GONE);
                            jobAdapter.notifyDataSetChanged();
                        } else {
                            // With nothing to show, the server's message takes the list's place.
                            noData.setVisibility(View.VISIBLE);
                            noData.setText(response_register.message);
                            jobAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.getMessage() + "  007");
                    }



                } else {
                    if (pagecode == 0) {
                        jobLists.clear();
                        jobAdapter.notifyDataSetChanged();
                        noData.setVisibility(View.VISIBLE);
                        noData.setText(response_register.message);
                    } else {
                        // On a later page only the trailing null is dropped. pagecode is not
                        // rolled back, so the next scroll asks for the page after this one.
                        if (jobLists.size() > 0) {
                            jobLists.remove(jobLists.size() - 1);
                            jobAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
            // Runs on every outcome: stops the refresh spinner, swaps the loader for the list and
            // clears the in-flight guard.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            IsLAstLoading = true;


        }
    }

    /**
     * Retrying reloads the page that failed. If still offline, another retry dialog opens in place
     * of this one. Any exception while building the dialog is swallowed, so a failed load never
     * crashes from here.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            TextView txt_ok = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txt_cancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txt_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.isNetworkAvailable(context)) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        // Example: page 2 failed, so pagecode was rolled back to 1. The retry
                        // re-adds the trailing null and raises pagecode to 2 before asking for it
                        // again. After a page-0 failure nothing is added and page 0 is asked for
                        // again.
                        if (IsNextPageFailed) {
                            jobLists.add(null);
                            jobAdapter.notifyItemInserted(jobLists.size() - 1);
                            pagecode++;
                        }
                        new GetNoticeListContent().execute();
                    } else {
                        ShowRetryDialog();
                    }
                    // This dialog is dismissed in both branches, including after a replacement has
                    // opened.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the category list, stores it in both filter lists, then opens the filter dialog.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetProfessionArray extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        /**
         * The progress dialog is created in a field initializer, so it appears as soon as the task
         * object is built on the UI thread, before execute() runs.
         */
        final ProgressDialog loading = ProgressDialog.show(context, "", "Please wait...", false, false);

        @Override
        protected void onPreExecute() {
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            Api_Model response_register = null;
            try {
                // An exception returns null, which onPostExecute answers with the retry alert.
                response_register = restAdapter.create(IApiMethods.class).getArticleCategory("article_category", UserId);
            } catch (Exception e) {
                return null;
            }
            return response_register;
        }

        @Override
        protected void onPostExecute(Api_Model response_register) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            if (response_register == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Unable to connect to server");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ok starts a new GetProfessionArray, which shows its own progress dialog
                        // again.
                        new GetProfessionArray().execute();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        Utils.showToastShort("Something wrong, Try Later !", context);
                    }
                });
            } else {
                // The dialog opens only when msgcode is "0"; any other code just closes the
                // progress dialog.
                if (response_register.msgcode.equals("0")) {

                    // Both lists are emptied before refilling, so repeated loads don't duplicate
                    // categories. The same FilterSearchData object is added to each list.
                    if (SearchProfessionList.size() > 0 || FilterSearchProfessionList.size() > 0) {
                        SearchProfessionList.clear();
                        FilterSearchProfessionList.clear();
                    }

                    for (Api_Model.article_category professionlist : response_register.article_category) {
                        FilterSearchData filterSearchData = new FilterSearchData(professionlist.catID, professionlist.name);
                        SearchProfessionList.add(filterSearchData);
                        FilterSearchProfessionList.add(filterSearchData);
                    }
                    CreateDialogForSubcategory();
                }
            }
        }
    }
}
