/*
 * Shows the company's own job posts in a paged list and lets the user open, edit or delete them.
 * The adapter and the background tasks all share the static list
 * JobForCompanyTab.CompanyAddJobList. The first load happens when the tab first becomes visible to
 * the user. Scrolling to the bottom appends a null placeholder row, raises pagecode and runs
 * GetNoticeListContent, while pull-to-refresh resets pagecode to 0. Deletion goes through a
 * confirmation dialog and then DeleteAlbym. A failed request shows a retry dialog that reruns the
 * named task, or rolls pagecode back if the dialog is cancelled.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.JobCompanyOwnPostDetailView;
import com.melrodor.android.activity.JobForCompanyRegistration;
import com.melrodor.android.activity.JobForCompanyTab;
import com.melrodor.android.adapter.CompanyAddJobAdapter;
import com.melrodor.android.model.CompanyAddJobListData;
import com.melrodor.android.util.GlobalListener;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import retrofit.RestAdapter;

public class FragmentJobCompanyMyPost extends Fragment {
    /**
     * Wraps JobForCompanyTab.CompanyAddJobList directly, so every change to that shared list here
     * is followed by a notify call on this adapter.
     */
    public CompanyAddJobAdapter mCompanyAddJobAdapter;
    RecyclerView recyclerView;
    TextView nodata;
    /**
     * Zero-based page index, sent to the server as a string. Page 0 makes the response replace the
     * list. Scrolling raises it, refresh resets it, and cancelling a failed load's retry dialog
     * lowers it.
     */
    public int pagecode = 0;
    RelativeLayout relativeLoader;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Blocks a second detail screen from rapid taps. It is cleared on click and set again in
     * onResume.
     */
    boolean IsStartNewActivity = true;
    /**
     * True when a scroll-triggered load may start. Scroll and refresh loads set it false, and it
     * turns true only at the end of GetNoticeListContent.onPostExecute.
     */
    boolean IsLAstLoading = true;
    public Dialog dialog;
    SharedPreferences prefCompanyRegistration;
    SharedPreferences.Editor editorCompanyRegistration;
    /**
     * Login phone number, or null if the "mobile" key is absent. It is sent as the user argument
     * of both API calls.
     */
    String StrUser_Mobile;
    /**
     * An empty value means no company is saved, and setUserVisibleHint then redirects to
     * registration.
     */
    String SrtCompanyRegistrationName = "";
    GlobalListener mCallback;
    /**
     * Job id picked for deletion. It is kept in a field because DeleteAlbym takes no parameters,
     * and it is reset to "" when the user answers No.
     */
    String DeleteAlbumId = "";
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_job_complany_list, container, false);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        initUI(view);

        // These preferences are read before the list is set up, so SrtCompanyRegistrationName is
        // ready when setUserVisibleHint first finds the view visible.
        prefCompanyRegistration = getActivity().getApplicationContext().getSharedPreferences("CompanyRegistration", Context.MODE_PRIVATE);
        editorCompanyRegistration = prefCompanyRegistration.edit();


        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);

        SrtCompanyRegistrationName = prefCompanyRegistration.getString("company_name", "");





        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter is given the shared list itself, not a copy made here.
        mCompanyAddJobAdapter = new CompanyAddJobAdapter(getActivity(), JobForCompanyTab.CompanyAddJobList);
        recyclerView.setAdapter(mCompanyAddJobAdapter);

        // Initialize scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls can trigger a next-page load.
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (IsLAstLoading) {
                        // Checks whether the end of the list has been reached. Example: 10 items,
                        // 4 children, first visible 6 gives 6+4=10 >= 10, so the end is reached.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            View lastChild = rv.getChildAt(rv.getChildCount() - 1);
                            // Also requires the last child to be fully inside the RecyclerView,
                            // not just partly shown.
                            if (lastChild.getBottom() <= rv.getHeight()) {
                                if (Utils.isNetworkAvailable(getActivity())) {
                                    // The null entry acts as the loading row. The insert
                                    // notification is posted because RecyclerView rejects adapter
                                    // changes made during a scroll callback.
                                    JobForCompanyTab.CompanyAddJobList.add(null);
                                    rv.post(new Runnable() {
                                        public void run() {
                                            mCompanyAddJobAdapter.notifyItemInserted(JobForCompanyTab.CompanyAddJobList.size() - 1);
                                        }
                                    });

                                    // Prevents further scroll loads until onPostExecute turns this
                                    // back on. Example: pagecode goes 0 to 1 for the second page.
                                    IsLAstLoading = false;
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
        mCompanyAddJobAdapter.setOnItemClickListener(new CompanyAddJobAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (IsStartNewActivity) {
                    if (JobForCompanyTab.CompanyAddJobList.size() > 0) {
                        // Ignores position -1 as reported by the adapter.
                        if (position != -1) {
                            IsStartNewActivity = false;
                            CompanyAddJobListData obj = JobForCompanyTab.CompanyAddJobList.get(position);
                            // Casts the host to JobForCompanyTab, so this fragment must sit inside
                            // that activity.
                            JobCompanyOwnPostDetailView.navigate((JobForCompanyTab) getActivity(), v.findViewById(R.id.lyt_parent), obj);
                        }
                    }
                }
            }
        });

        mCompanyAddJobAdapter.setOnMoreButtonClickListener(new CompanyAddJobAdapter.OnMoreButtonClickListener() {
            @Override
            public void onItemClickForPos(CompanyAddJobListData id, int Action_id, int pos) {
                switch (Action_id) {
                    case R.id.action_Update:
                        // Stores the row position and edit flag statically on JobForCompanyTab,
                        // then signals the host with "OK" through the listener set in onAttach.
                        JobForCompanyTab.ModelPOS = pos;
                        JobForCompanyTab.IsEditJob = true;
                        mCallback.onItemClick("OK");
                        break;

                    case R.id.action_Delete:
                        // Deletes only after the user confirms in AlbumDeleteDialog.
                        AlbumDeleteDialog(id.getId());
                        break;
                    default:
                        break;
                }

            }
        });

        // SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(getActivity());
                // Shows the spinner, then clears it at once if there is no network.
                mSwipeRefreshLayout.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The network check and load are posted to the main thread, and a toast appears
                // when offline.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            // Page 0 makes onPostExecute clear the whole shared list before adding
                            // the fresh results.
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
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the host menu's filter item while this fragment is shown.
        menu.findItem(R.id.action_filter).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables item clicks after returning from the detail screen.
        IsStartNewActivity = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Proceeds only the first time the fragment is both visible and shown to the user.
        // _hasLoadedOnce is set at the end on every branch that gets past this check.
        if (!isVisible() || !isVisibleToUser || _hasLoadedOnce) {
            return;
        }
        if (SrtCompanyRegistrationName.equalsIgnoreCase("")) {

            // With no saved company name, this opens registration and closes the host activity.
            startActivity(new Intent(getActivity(), JobForCompanyRegistration.class));
            getActivity().finish();
        } else {
            if (Utils.isNetworkAvailable(getActivity())) {
                // An empty shared list gets the full-screen loader and a fetch. A filled list is
                // only redrawn.
                if (JobForCompanyTab.CompanyAddJobList.size() == 0) {
                    relativeLoader.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    new GetNoticeListContent().execute();
                } else {
                    Log.e("GoGOGO", "Goninda");
                    mCompanyAddJobAdapter.notifyDataSetChanged();
                }
            } else {
                // When offline on first display, it shows the no-data dialog, whose retry reloads.
                ShowNodatFoundDialog();
            }
        }
        _hasLoadedOnce = true;
    }

    private boolean _hasLoadedOnce = false;

    @SuppressLint("SimpleDateFormat")
    private void initUI(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        nodata = (TextView) view.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) view.findViewById(R.id.relativeLoader);
        // The loader stays hidden until a first load or a retry shows it.
        relativeLoader.setVisibility(View.GONE);
    }

    private void AlbumDeleteDialog(final String albumId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Setting Dialog Message
        alertDialog.setMessage("Do you want to delete this JOB ?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The id goes into a field that DeleteAlbym reads on its background thread.
                DeleteAlbumId = albumId;
                Utils.hideKeyboard(getActivity());
                new DeleteAlbym().execute();
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DeleteAlbumId = "";
            }
        });
        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * Caches images in memory and on disk and uses a gray placeholder for loading, empty and
     * failed images. RGB_565 stores 2 bytes per pixel instead of 4.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement GlobalListener. If it does not, mCallback stays null and
            // only the stack trace is printed.
            mCallback = (GlobalListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // Drops the host reference so it is not held after detaching.
        mCallback = null;
        super.onDetach();
    }

    @SuppressLint("StaticFieldLeak")
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // Builds a new RestAdapter for each task on the UI thread before doInBackground runs.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();

        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                IApiMethods methods = restAdapter.create(IApiMethods.class);
                // Sends action "vac_list", the user's mobile, the current pagecode, an empty
                // argument and "my". Any exception yields null, which onPostExecute treats as
                // failure.
                return methods.GetvacListList("vac_list", StrUser_Mobile, Integer.toString(pagecode), "", "my");
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }

        }

        @Override
        protected void onPostExecute(final Api_Model result) {
            // Runs on the UI thread and hides both loaders whatever the outcome.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            Log.e("pagecode", Integer.toString(pagecode));
            if (result == null) {
                ShowRetryDialog("GetNoticeListContent");
                // Removes the trailing null placeholder. notifyItemRemoved gets the new size,
                // which is the placeholder's old index. Example: size 11 with null at index 10
                // becomes size 10, then notifyItemRemoved(10).
                if (JobForCompanyTab.CompanyAddJobList.size() > 0 && JobForCompanyTab.CompanyAddJobList.get(JobForCompanyTab.CompanyAddJobList.size() - 1) == null) {
                    JobForCompanyTab.CompanyAddJobList.remove(JobForCompanyTab.CompanyAddJobList.size() - 1);
                    mCompanyAddJobAdapter.notifyItemRemoved(JobForCompanyTab.CompanyAddJobList.size());
                }
            } else {
                // Page 0 clears everything, placeholder included. Later pages remove only the
                // placeholder before appending.
                if (pagecode == 0) {
                    JobForCompanyTab.CompanyAddJobList.clear();
                } else {
                    if (JobForCompanyTab.CompanyAddJobList.size() > 0 && JobForCompanyTab.CompanyAddJobList.get(JobForCompanyTab.CompanyAddJobList.size() - 1) == null) {
                        JobForCompanyTab.CompanyAddJobList.remove(JobForCompanyTab.CompanyAddJobList.size() - 1);
                        mCompanyAddJobAdapter.notifyItemRemoved(JobForCompanyTab.CompanyAddJobList.size());
                    }

                }
                // msgcode "0" means the response is used. Each vac_list entry is copied into
                // CompanyAddJobListData in constructor argument order. Any exception here is
                // swallowed, and then no notify call follows.
                if (result.msgcode.equals("0")) {
                    try {
                        for (Api_Model.vac_list model : result.vac_list) {
                            CompanyAddJobListData obj = new CompanyAddJobListData(model.id,
                                    model.addjob_filed,
                                    model.addjob_category,
                                    model.addjob_tital,
                                    model.addjob_exp,
                                    model.addjob_desc,
                                    model.addjob_location,
                                    model.addjob_contact,
                                    model.addjob_phone,
                                    model.company_name,
                                    model.company_desc,
                                    model.company_address,
                                    model.company_city,
                                    model.company_are,
                                    model.company_pincode,
                                    model.company_mobile,
                                    model.company_phone,
                                    model.company_email,
                                    model.company_website,
                                    model.company_logo,
                                    model.time,
                                    model.exp_date,
                                    model.company_state
                            );
                            JobForCompanyTab.CompanyAddJobList.add(obj);
                        }
                        // If the list is still empty after adding, the server's message is shown
                        // as the no-data text.
                        if (JobForCompanyTab.CompanyAddJobList.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(result.message);
                            mCompanyAddJobAdapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.GONE);
                            mCompanyAddJobAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // A non-zero msgcode changes nothing on later pages. On page 0 it clears the
                    // list and shows the server message.
                    if (pagecode == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(result.message);
                        JobForCompanyTab.CompanyAddJobList.clear();
                        mCompanyAddJobAdapter.notifyDataSetChanged();
                    }
                }
            }

            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // Re-enables scroll loading after success and failure alike.
            IsLAstLoading = true;

        }
    }

    private class DeleteAlbym extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;
        ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            // Shows a modal progress dialog that cannot be cancelled and stays until
            // onPostExecute.
            loading = ProgressDialog.show(getActivity(), "", "Deleting Job...", false, false);
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();

        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                IApiMethods methods = restAdapter.create(IApiMethods.class);
                // DeleteAlbumId is read at run time, so a retry resends whatever id is stored
                // then.
                return methods.DeleteCompanyJOB("vac_delete", StrUser_Mobile, DeleteAlbumId);
            } catch (Exception e) {
                Log.i("exceptio e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(final Api_Model callback) {
            loading.dismiss();
            if (callback == null) {
                ShowRetryDialog("DeleteAlbym");
            } else {
                Log.i("Curator", callback.message);
                if (callback.msgcode.equals("0")) {
                    Utils.showToastShort(callback.message, getActivity());
                    // On success, this starts JobForCompanyTab again. The shared list is not
                    // edited here.
                    startActivity(new Intent(getActivity(), JobForCompanyTab.class));

                } else {
                    Utils.showToastShort(callback.message, getActivity());
                }
            }

        }
    }

    private void ShowNodatFoundDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            // A transparent window background lets the dialog layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow();
            // Touching outside does not close this dialog. Only the retry text closes it.
            dialog.setCanceledOnTouchOutside(false);

            TextView retry = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        // When still offline, a new dialog opens before this one is dismissed.
                        ShowNodatFoundDialog();
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }

    private void ShowRetryDialog(final String taskName) {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow();
            // Outside touches and Cancel both go through the cancel listener below.
            dialog.setCanceledOnTouchOutside(true);

            TextView retry = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView cancle = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // Undoes the page increment of a failed scroll load, so the next scroll asks
                    // for the same page. Example: page 2 fails, cancel sets 1, and the next scroll
                    // sets 2 again.
                    if (taskName.equalsIgnoreCase("GetNoticeListContent") && pagecode > 0) {
                        pagecode = pagecode - 1;
                    }
                }
            });
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        // Reruns the list load for "GetNoticeListContent" with unchanged pagecode.
                        // Any other name reruns the delete.
                        if (taskName.equalsIgnoreCase("GetNoticeListContent")) {
                            relativeLoader.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            new GetNoticeListContent().execute();
                        } else {

                            new DeleteAlbym().execute();
                        }
                    } else {
                        // When still offline, a fresh retry dialog opens for the same task.
                        ShowRetryDialog(taskName);
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }
}
