/*
 * Shows the signed-in user's own job requirements as a paged, pull-to-refresh list fetched from
 * the remote API, with a searchable category filter, a delete action and an edit hand-off.
 * GetNoticeListContent requests page `pagecode` for the stored mobile number and `selectedCatId`,
 * then merges the result into `jobLists`, which JobAdapter renders. Scrolling to the bottom
 * appends a null placeholder row, raises `pagecode` and starts the next request. `IsLAstLoading`
 * closes while a scroll or refresh load runs and reopens when any load finishes. The FAB fetches
 * categories once through GetProfessionArray and opens the filter dialog; delete goes through a
 * confirmation, DeleteAlbym, then a reload of page 0.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.support.annotation.NonNull;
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
import com.melrodor.android.util.GlobalListener;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class JobMyPostForAllFragment extends Fragment {

    View view;
    /**
     * Zero-based page index for the next list request: reset to 0 by refresh, filter, reset and
     * delete, raised by one on scroll, lowered by one when the retry dialog is cancelled.
     */
    public int pagecode = 0;
    Activity context;
    /**
     * True when no list load started by scroll or refresh is pending; those paths start a load
     * only when it is true and clear it first, and every finished GetNoticeListContent sets it
     * back to true.
     */
    boolean IsLAstLoading = true;
    SwipeRefreshLayout mSwipeRefreshLayout;
    JobAdapter jobAdapter;
    TextView noData;
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    RelativeLayout relativeLoader;
    FloatingActionButton fab;
    RecyclerView recyclerView;
    GlobalListener mCallback;
    /**
     * Backing list of the adapter, also handed by reference to JobForAllActivity on edit; while a
     * next page loads, its last entry is a null placeholder that onPostExecute removes.
     */
    private List<JobList> jobLists = new ArrayList<>();
    String UserId;
    LinearLayout llResetView;
    TextView tvText, tvReset;
    String CityProfessionStrFilterType = "";
    String StrUser_Mobile = "";
    public Dialog dialog;
    /**
     * The list the filter dialog's adapter shows; the search box rebuilds it in place from
     * FilterSearchProfessionList.
     */
    List<FilterSearchData> SearchProfessionList = new ArrayList<>();
    /**
     * Full category set from the last successful category request, kept so search can narrow and
     * restore SearchProfessionList.
     */
    List<FilterSearchData> FilterSearchProfessionList = new ArrayList<>();
    boolean IsStartNewActivity = true;
    String FilterProfessionName = "";
    /**
     * Category id sent with every list request; empty string means no category filter.
     */
    String selectedCatId = "";
    /**
     * Set by the delete confirmation just before DeleteAlbym starts, and read by its background
     * request.
     */
    String DeleteAlbumId;

    public JobMyPostForAllFragment() {
    }

    /**
     * Pagers call this when the page becomes shown or hidden; isVisible() is true only once the
     * fragment is added, its view is attached and not hidden, so a call before the view exists
     * does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisible()) {
            // Closes the gate and restarts from page 0 so the list is refreshed each time the page
            // is shown.
            IsLAstLoading = false;
            pagecode = 0;
            new GetNoticeListContent().execute();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host not implementing GlobalListener leaves mCallback null; the cast failure is
            // only printed.
            mCallback = (GlobalListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // Dropped so the fragment keeps no reference to the activity it has left.
        mCallback = null;
        super.onDetach();
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_job_my_post_for_all, container, false);
        context = getActivity();
        initUI();
        // Private-mode preference file; missing keys give empty strings. The mobile number goes
        // into the list and delete requests, the user id into the category request.
        prefUserLoginData = context.getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");
        UserId = prefUserLoginData.getString("userid", "");
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // "My" is passed as the adapter's mode for the user's own posts.
        jobAdapter = new JobAdapter(context, jobLists, "My");
        recyclerView.setAdapter(jobAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) { //check for scroll down
                    final int visibleItemCount = mLayoutManager.getChildCount();
                    final int totalItemCount = mLayoutManager.getItemCount();
                    final int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (IsLAstLoading) {
                        // Reached when the rows on screen cover the last item, e.g. 5 visible
                        // starting at index 15 of 20 items gives 20 >= 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Also requires the last attached row's bottom edge to lie inside the
                            // RecyclerView, so the final row is fully shown before loading more.
                            boolean loadMore = recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight();
                            if (loadMore) {
                                if (Utils.isNetworkAvailable(context)) {
                                    // Null entry becomes the loading footer; the notify is posted
                                    // because RecyclerView rejects adapter change notifications
                                    // made inside a scroll callback.
                                    jobLists.add(null);
                                    recyclerView.post(new Runnable() {
                                        public void run() {
                                            jobAdapter.notifyItemInserted(jobLists.size() - 1);
                                        }
                                    });
                                    // pagecode must be raised before the task is created, because
                                    // the task copies pagecode when it is constructed.
                                    IsLAstLoading = false;
                                    pagecode = pagecode + 1;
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
            // id selects the row action: 1 share, 2 dial, 3 e-mail, 0 open details.
            public void onItemClick(int position, View v, int id) {  //position - Postion, v- View
                if (id == 1) {
                    JobList model = jobLists.get(position);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // Plain-text share body is the title, a blank line, then the description.
                    String shareBody = model.getTitle() + "\n\n" + model.getDescription();
                    share.putExtra(Intent.EXTRA_TEXT, shareBody + "\n");
                    startActivity(Intent.createChooser(share, "Share via"));
                } else if (id == 2) {
                    JobList model = jobLists.get(position);
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + model.getContact_phone()));
                    startActivity(intent);
                } else if (id == 3) {
                    JobList model = jobLists.get(position);
                    Intent gmailIntent = new Intent(Intent.ACTION_SEND);
                    gmailIntent.setType("message/rfc822");
                    gmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{model.getContact_email()});
                    gmailIntent.putExtra(Intent.EXTRA_SUBJECT, "Any subject if you want");
                    // Restricts the intent to the Gmail package; resolveActivity returns null when
                    // that app is not installed, which leads to the toast instead.
                    gmailIntent.setPackage("com.google.android.gm");
                    if (gmailIntent.resolveActivity(context.getPackageManager()) != null) {
                        startActivity(gmailIntent);
                    } else {
                        Toast.makeText(context, "Gmail App is not installed", Toast.LENGTH_SHORT).show();
                    }
                } else if (id == 0) {
                    JobList model = jobLists.get(position);
                    // Assumes the host is JobForAllActivity and uses the row's llSub view as the
                    // shared element for the detail screen.
                    JobDetailActivity.navigate(((JobForAllActivity) getActivity()), v.findViewById(R.id.llSub), model, "Main");
                }
            }

            @Override
            public void onItemClickForPos(JobList model, int id, final int position) {
                switch (id) {
                    case R.id.action_Delete:
                        final String albumId = model.getId();
                        AlbumDeleteDialog(albumId);
                        break;
                    case R.id.action_Update:
                        // Edit data passes through static fields on the activity: the row position
                        // and this same list object, then "OK" tells the host to switch to the
                        // edit screen.
                        JobForAllActivity.ModelPOS = position;
                        JobForAllActivity.IsEditJob = true;
                        JobForAllActivity.jobLists = jobLists;
                        mCallback.onItemClick("OK");
                        break;
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Utils.hideKeyboard(context);
                        mSwipeRefreshLayout.setRefreshing(true);
                        // Without a network the spinner stops at once; the posted runnable then
                        // shows the toast.
                        if (!Utils.isNetworkAvailable(context)) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        (new Handler()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (Utils.isNetworkAvailable(context)) {
                                    // If a load is already pending the spinner is just stopped;
                                    // otherwise page 0 is reloaded and its completion stops the
                                    // spinner.
                                    if (IsLAstLoading) {
                                        IsLAstLoading = false;
                                        pagecode = 0;
                                        new GetNoticeListContent().execute();
                                    } else {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                } else {
                                    Utils.showToastShort("No Internet Connection!!!", context);
                                }
                            }
                        });
                    }
                }
        );
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Asks for confirmation; Yes stores the id and starts DeleteAlbym, No clears the stored id.
     */
    private void AlbumDeleteDialog(final String albumId) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setMessage("Do you want to delete this Requirement ?");
        mBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteAlbumId = albumId;
                Utils.hideKeyboard(getActivity());
                new DeleteAlbym().execute();
                dialog.dismiss();
            }
        });
        mBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DeleteAlbumId = "";
            }
        });
        AlertDialog dialog = mBuilder.create();
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void CreateDialogForSubcategory() {
        CityProfessionStrFilterType = "Profession";
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pans the window instead of resizing it when the keyboard opens over the search box.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.layout_forfilter);
        RecyclerView recyclerViewFilter = (RecyclerView) dialog.findViewById(R.id.recyclerViewFilter);
        final EditText edtSearchText = (EditText) dialog.findViewById(R.id.edtSearchText);
        TextView txtSelectText = (TextView) dialog.findViewById(R.id.txtSelectText);
        ImageView imgBackImage = (ImageView) dialog.findViewById(R.id.imgBackImage);
        txtSelectText.setText("Select Category");
        edtSearchText.setHint("Search By Category");
        recyclerViewFilter.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerViewFilter.setHasFixedSize(true);
        recyclerViewFilter.setItemAnimator(new DefaultItemAnimator());
        final FilterSearchAdapterNew mFilterSearchAdapterNew = new FilterSearchAdapterNew(context, SearchProfessionList, CityProfessionStrFilterType);
        recyclerViewFilter.setAdapter(mFilterSearchAdapterNew);
        imgBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // tvReset sits in the fragment layout, not the dialog; its listener is set here, so it
        // exists after the dialog has been opened. It clears the filter and reloads page 0 behind
        // the full-screen loader.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterProfessionName = "";
                pagecode = 0;
                selectedCatId = "";
                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                llResetView.setVisibility(View.GONE);
                new GetNoticeListContent().execute();
            }
        });
        mFilterSearchAdapterNew.setOnItemClickListener(new FilterSearchAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(String CatName, String catId) {
                edtSearchText.setText("");
                dialog.dismiss();
                Utils.hideKeyboard(context);
                FilterProfessionName = CatName;
                pagecode = 0;
                selectedCatId = catId;
                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                llResetView.setVisibility(View.VISIBLE);
                tvText.setText("Result for - " + CatName);
                new GetNoticeListContent().execute();
            }
        });
        edtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring match, e.g. typing "eng" keeps a category named
                // "Engineering"; empty text restores the full set.
                final String Str_Filter = s.toString();
                Log.e("Str_Filter", Str_Filter);
                if (s.length() > 0) {
                    // Cleared in place because the adapter holds this list object; the source must
                    // stay the separate FilterSearchProfessionList.
                    SearchProfessionList.clear();
                    for (FilterSearchData Object : FilterSearchProfessionList) {
                        if (Object.getName().toLowerCase().contains(Str_Filter.toLowerCase())) {
                            SearchProfessionList.add(Object);
                        }
                    }
                    mFilterSearchAdapterNew.notifyDataSetChanged();
                } else {
                    SearchProfessionList.clear();
                    SearchProfessionList.addAll(FilterSearchProfessionList);
                    mFilterSearchAdapterNew.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    @SuppressLint("SimpleDateFormat")
    private void initUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noData = (TextView) view.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) view.findViewById(R.id.relativeLoader);
        // The full-screen loader starts hidden; filter, reset and retry show it while they reload.
        relativeLoader.setVisibility(View.GONE);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        llResetView = (LinearLayout) view.findViewById(R.id.llResetView);
        tvText = (TextView) view.findViewById(R.id.tvText);
        tvReset = (TextView) view.findViewById(R.id.tvReset);
    }

    public DisplayImageOptions getImageOptions() {
        // Caches decoded images in memory and on disk, shows the gray placeholder while loading,
        // for an empty URI and on failure, and decodes to RGB_565, which uses 2 bytes per pixel
        // instead of ARGB_8888's 4.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return defaultOptions;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set true on every resume; no other shown code reads it.
        IsStartNewActivity = true;
    }

    @SuppressLint("StaticFieldLeak")
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        /**
         * Field initializer runs when the task is constructed, so the request and the stale check
         * below both use pagecode as it was then.
         */
        final int page = pagecode;

        @Override
        protected void onPreExecute() {
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                IApiMethods mApiMethod = restAdapter.create(IApiMethods.class);
                // Request arguments are the "requirement" action, the page as a string, the mobile
                // number, the category id (empty for all) and the "My" mode.
                return mApiMethod.GetJobListForAll("requirement", Integer.toString(page), StrUser_Mobile, selectedCatId, "My");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final Api_Model result) {
            // Drops results overtaken by a newer request, e.g. a page-2 task finishing after a
            // refresh set pagecode to 0; the newer task then restores the UI and the gate.
            if (page != pagecode) {
                return;
            }
            // On failure the retry dialog opens and any trailing loading placeholder is taken out.
            if (result == null) {
                ShowRetryDialog();
                if (jobLists.size() > 0 && jobLists.get(jobLists.size() - 1) == null) {
                    jobLists.remove(jobLists.size() - 1);
                    jobAdapter.notifyDataSetChanged();
                }
            } else {
                // A page-0 result replaces the whole list.
                if (pagecode == 0) {
                    jobLists.clear();
                }
                if (result.msgcode.equals("0")) {
                    try {
                        // Later pages drop the placeholder first so the new rows follow the
                        // existing ones directly.
                        if (pagecode != 0) {
                            if (jobLists.size() > 0 && jobLists.get(jobLists.size() - 1) == null) {
                                jobLists.remove(jobLists.size() - 1);
                            }
                        }
                        for (Api_Model.requirement_list list : result.requirement_list) {
                            JobList model = new JobList(list.id, list.user_image, list.user_name, list.title, list.description, list.contact_email, list.contact_phone, list.date);
                            jobLists.add(model);
                        }
                        // With rows present the message view is hidden; an empty result shows the
                        // server's message instead.
                        if (jobLists.size() > 0) {
                            noData.setVisibility(View.GONE);
                            jobAdapter.notifyDataSetChanged();
                        } else {
                            noData.setVisibility(View.VISIBLE);
                            noData.setText(result.message);
                        }
                    } catch (Exception e) {
                        // Exceptions while building rows are only logged; the UI restore after
                        // this block still runs.
                        Log.e("Exception", e.getMessage() + "  007");
                    }
                } else {
                    // A non-zero code on page 0 empties the list and shows the message; on later
                    // pages it only removes the placeholder, so paging simply stops adding rows.
                    if (pagecode == 0) {
                        jobLists.clear();
                        jobAdapter.notifyDataSetChanged();
                        noData.setVisibility(View.VISIBLE);
                        noData.setText(result.message);
                    } else {
                        if (jobLists.size() > 0 && jobLists.get(jobLists.size() - 1) == null) {
                            jobLists.remove(jobLists.size() - 1);
                            jobAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // Common ending: stop the spinner, hide the loader, show the list and reopen the gate.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            IsLAstLoading = true;
        }
    }

    /**
     * Dismissing via Ok does not fire onCancel, so only Cancel, the back key or an outside touch
     * lower pagecode; e.g. a failed page 3 leaves pagecode 2, so the next scroll asks for page 3
     * again.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (pagecode > 0) {
                        pagecode = pagecode - 1;
                    }
                }
            });
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isNetworkAvailable(context)) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        // Retries with the current pagecode; without a network another retry
                        // dialog opens instead.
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

    @SuppressLint("StaticFieldLeak")
    public class GetProfessionArray extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        /**
         * Shown from the field initializer, so the non-cancelable progress dialog appears as soon
         * as the task is constructed.
         */
        final ProgressDialog loading = ProgressDialog.show(context, "", "Please wait...", false, false);

        @Override
        protected void onPreExecute() {
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                IApiMethods mApiMethod = restAdapter.create(IApiMethods.class);
                // Category request uses the "article_category" action and the stored user id.
                return mApiMethod.getArticleCategory("article_category", UserId);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final Api_Model result) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // On failure a non-cancelable alert is shown whose Ok button starts a fresh category
            // request.
            if (result == null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Unable to connect to server");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new GetProfessionArray().execute();
                    }
                });
                final AlertDialog InActiveDialog = builder.create();
                InActiveDialog.show();
                InActiveDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Utils.showToastShort("Something wrong, Try Later !", context);
                    }
                });
            } else if (result.msgcode.equals("0")) {
                // Both lists are rebuilt from the response with the same model objects, so later
                // searches can restore the full set.
                if (FilterSearchProfessionList.size() > 0) {
                    SearchProfessionList.clear();
                    FilterSearchProfessionList.clear();
                }
                for (Api_Model.article_category list : result.article_category) {
                    FilterSearchData model = new FilterSearchData(list.catID, list.name);
                    SearchProfessionList.add(model);
                    FilterSearchProfessionList.add(model);
                }
                // Later FAB taps reuse the cached categories while SearchProfessionList is
                // non-empty.
                CreateDialogForSubcategory();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class DeleteAlbym extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        /**
         * Progress dialog appears on construction and is closed first thing in onPostExecute.
         */
        ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Deleting Job...", false, false);

        @Override
        protected void onPreExecute() {
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                IApiMethods mApiMethod = restAdapter.create(IApiMethods.class);
                // Delete request sends the "requirement_delete" action, the mobile number and the
                // chosen requirement id.
                return mApiMethod.DeleteJob("requirement_delete", StrUser_Mobile, DeleteAlbumId);
            } catch (Exception e) {
                Log.i("exceptio e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(final Api_Model result) {
            loading.dismiss();
            if (result != null) {
                Log.i("Curator", result.message);
                if (result.msgcode.equals("0")) {
                    Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show();
                    // After a delete the list restarts from page 0 with the gate closed, so scroll
                    // and refresh cannot start a load until the reload finishes.
                    IsLAstLoading = false;
                    pagecode = 0;
                    new GetNoticeListContent().execute();
                } else {
                    // A non-zero code only toasts the server message; a null result only closes
                    // the progress dialog.
                    Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
