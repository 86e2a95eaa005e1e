/*
 * Shows the signed-in user's gallery folders in a two-column grid, loaded from the remote API with
 * the mobile number stored at login. A tap on a folder opens GalleryListView with that folder's ID
 * and name. The adapter and the private GetNoticeListContent task share one list object: the task
 * fills it in place on the UI thread and then tells the adapter to redraw. A first load, a swipe
 * refresh, and the Ok buttons on the two dialogs each start a new task. The outcome of each load
 * decides between the grid, the "nodata" message, and a retry dialog.
 */
package com.melrodor.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.GalleryListView;
import com.melrodor.android.adapter.GalleryFolderAdapter;
import com.melrodor.android.model.GalleryFolderData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class FragmentNestedGaleery extends Fragment {
    public GalleryFolderAdapter mGalleryFolderAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    String StrUser_Mobile;
    /**
     * This same list object is handed to the adapter, so it is changed in place and never
     * replaced; any edit must be followed by a notifyDataSetChanged call.
     */
    private List<GalleryFolderData> GalleryFolderList = new ArrayList<GalleryFolderData>();
    TextView nodata;
    /**
     * Sent to the API as a string page argument. The value 0 makes the task clear the list before
     * it adds results, so the new data replaces the old grid instead of being appended to it.
     */
    public int pagecode = 0;
    RelativeLayout relativeLoader;
    boolean IsStartNewActivity=true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_banner, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If no "mobile" entry has been saved yet, StrUser_Mobile stays null and is passed to the
        // request as it is.
        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        // This must run before any use of recyclerView or the other view fields, because
        // FetchXMLId is what assigns them.
        FetchXMLId(view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        mGalleryFolderAdapter = new GalleryFolderAdapter(getActivity(), GalleryFolderList);
        recyclerView.setAdapter(mGalleryFolderAdapter);
        mGalleryFolderAdapter.setOnItemClickListener(new GalleryFolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The first check skips taps on an empty list. The second skips -1, which is
                // RecyclerView's value for a position that is no longer bound, so get() is never
                // called with an invalid index.
                if(GalleryFolderList.size() >0) {
                    if(position!=-1) {
                        IsStartNewActivity=false;
                        GalleryFolderData data = GalleryFolderList.get(position);
                        Intent intent = new Intent(getActivity(), GalleryListView.class);
                        intent.putExtra("folderID", data.getID());
                        intent.putExtra("name", data.getName());
                        startActivity(intent);
                    }
                }
            }


        });

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh items
                        Utils.hideKeyboard(getActivity());
                        mSwipeRefreshLayout.setRefreshing(true);
                        // When offline, the spinner is stopped at once. The posted runnable below
                        // then only shows the toast.
                        if (!Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // The Handler is created on the UI thread, so the runnable runs on the
                        // main looper after this callback returns.
                        Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {
                                if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                                    // Resetting the page to 0 makes the refresh replace the list
                                    // rather than add to it.
                                    pagecode = 0;
                                    new GetNoticeListContent().execute();
                                } else {
                                    Utils.showToastShort("No Internet Connection !",getActivity());
                                }
                            }

                        };
                        handler.post(r);
                    }}
        );

        // The loader covers the screen while the swipe layout is hidden. onPostExecute reverses
        // both, whether the load succeeds or fails.
        if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
            relativeLoader.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            new GetNoticeListContent().execute();
        }else{

            ShowNodatFoundDialog();
        }

    }



    /**
     * Each call site creates a new instance, because an AsyncTask can be executed only once.
     */
    private class GetNoticeListContent extends AsyncTask<Void,Void, Api_Model> {
        RestAdapter restAdapter;
        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread and builds a fresh Retrofit 1 adapter for this
            // single request.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }
        @Override
        protected Api_Model doInBackground(Void... params) {
            // Create Retrofit
            IApiMethods iApiMethods;
            try {
                iApiMethods = restAdapter.create(IApiMethods.class);
                // Here a synchronous Retrofit call blocks the background thread. Any network or
                // parsing exception is caught and logged, and the method then returns null.
                return iApiMethods.GetGalleryFolderWithBanner("folder", StrUser_Mobile, Integer.toString(pagecode));
            }catch (Exception e) {
                Log.i("exception e",e.toString());
            }
            return null;
        }
        @Override
        protected void onPostExecute(Api_Model api_model) {
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            Log.e("pagecode", Integer.toString(pagecode));

            // A null result means the request failed. The list is left unchanged and the user is
            // offered a retry.
            if(api_model ==null) {
                ShowRetryDialog();
            } else {
                // The list is cleared before msgcode is checked. So on page 0, an error response
                // empties the grid and shows the server's message in its place.
                if (pagecode == 0) {
                    GalleryFolderList.clear();
                }
                // A msgcode of "0" is treated as success. Any other code shows api_model.message
                // in the nodata view.
                if (api_model.msgcode.equals("0")) {
                    nodata.setVisibility(View.GONE);
                    try {
                        // If the loop throws, for example when folder_list is null, the items
                        // added before the failure stay in the list. The adapter is still notified
                        // and the retry dialog is shown.
                        for (Api_Model.folder_list mFolderList : api_model.folder_list) {
                            GalleryFolderData data = new GalleryFolderData(mFolderList.ID, mFolderList.image, mFolderList.name, mFolderList.count);
                            GalleryFolderList.add(data);
                        }
                        mGalleryFolderAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("exception e", e.toString());
                        mGalleryFolderAdapter.notifyDataSetChanged();
                        ShowRetryDialog();
                    }
                } else {
                    mGalleryFolderAdapter.notifyDataSetChanged();
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText(api_model.message);
                }
            }
            // The same three view updates ran at the start of this method. Repeating them leaves
            // the loader hidden and the list visible after every branch.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the view fields from the inflated layout and hides the loader until a load starts.
     */
    private  void FetchXMLId(View view)
    {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        nodata = (TextView) view.findViewById(R.id.nodata);
        relativeLoader=(RelativeLayout)view.findViewById(R.id.relativeLoader);
        relativeLoader.setVisibility(View.GONE);
    }

    /**
     * Shown when there is no connection at the first load. Ok retries only if the network is back;
     * otherwise it opens a new copy of this dialog. The current dialog is dismissed in both cases,
     * and any exception while building it is silently ignored.
     */
    private void ShowNodatFoundDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            // Outside touches cannot dismiss this dialog, so Ok is the only way out.
            dialog.setCanceledOnTouchOutside(false);
            TextView Btn_Ok = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            Btn_Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utils.isNetworkAvailable(getActivity())){
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    }
                    else ShowNodatFoundDialog();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }
    /**
     * Shown after a failed or unparseable response. Unlike the no-data dialog, it can be closed
     * with an outside touch or with Cancel, and in that case nothing reloads until the user pulls
     * to refresh.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(true);
            TextView Btn_Ok = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView Btn_Cancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            Btn_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Btn_Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the network is still down, a new retry dialog replaces this one instead
                    // of starting a request.
                    if(Utils.isNetworkAvailable(getActivity())){
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    }
                    else ShowRetryDialog();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }
}
