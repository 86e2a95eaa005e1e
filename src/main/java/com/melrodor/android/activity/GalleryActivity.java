/*
 * Lists the user's photo folders in a two-column grid and opens a folder's photos on tap. onCreate
 * wires up the grid, pull-to-refresh and the first load. Each load runs GetNoticeListContent,
 * which builds a Retrofit client on the UI thread, calls the folder endpoint in the background
 * with the stored mobile number and pagecode, and fills GalleryFolderList back on the UI thread.
 * The adapter shares that list, so each change is followed by notifyDataSetChanged. When offline
 * or after a failed call, a dialog offers to run the same load again.
 */
package com.melrodor.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.adapter.GalleryFolderAdapter;
import com.melrodor.android.model.GalleryFolderData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class GalleryActivity extends AppCompatActivity  {


    //RecyclerView
    RecyclerView recyclerView;
    //List View Adapter
    public GalleryFolderAdapter mGalleryFolderAdapter;

    //Declairing Array List
    private List<GalleryFolderData> GalleryFolderList=new ArrayList<GalleryFolderData>();
    //Swipe Refresh layout
    SwipeRefreshLayout mSwipeRefreshLayout;
    //No Data Text
    TextView nodata;
    //Relative Loader
    RelativeLayout relativeLoader;
    //Counter
    public int pagecode=0;
    //User Details
    String StrUser_Mobile;
    /**
     * Login preferences, read once in onCreate; only the stored mobile number is read from them,
     * and it is sent with each folder request.
     */
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    boolean IsStartNewActivity=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the entry animation; onPause applies the matching exit pair when this screen is
        // left.
        overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);

        setContentView(R.layout.activity_gallery);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Photos");
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        // Null when no mobile number was saved under this key; the value is passed as-is to every
        // request.
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        // Must run before the RecyclerView setup below, because it is what assigns recyclerView,
        // mSwipeRefreshLayout, nodata and relativeLoader.
        FetchXMLId();

        recyclerView.setHasFixedSize(true);

        // use a two-column grid layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(GalleryActivity.this, 2);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the same list object that the task later clears and fills, so the
        // grid shows those in-place changes once notified.
        mGalleryFolderAdapter=new GalleryFolderAdapter(GalleryActivity.this, GalleryFolderList);
        recyclerView.setAdapter(mGalleryFolderAdapter);
        mGalleryFolderAdapter.setOnItemClickListener(new GalleryFolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores clicks while the list is empty, for example right after a reload cleared
                // it, and ignores position -1.
                if(GalleryFolderList.size()>0)
                {
                    if(position!=-1){
                        IsStartNewActivity=false;
                        GalleryFolderData obj=GalleryFolderList.get(position);
                        Intent i=new Intent(GalleryActivity.this,GalleryListView.class);
                        // These extra keys are the ones GalleryListView reads in onCreate;
                        // renaming one side leaves the folder id or name unset there.
                        i.putExtra("folderID",obj.getID());
                        i.putExtra("name",obj.getName());
                        startActivity(i);

                    }
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(GalleryActivity.this);
                mSwipeRefreshLayout.setRefreshing(true);
                // Without a network the spinner stops at once; the posted task below checks again
                // and shows the toast.
                if (!Utils.isNetworkAvailable(getBaseContext())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                final Handler handler = new Handler();
                // Posting defers the request until this refresh callback has returned on the UI
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getBaseContext())) {
                            // Resetting to 0 makes onPostExecute clear the list before adding the
                            // new folders.
                            pagecode = 0;
                            new GetNoticeListContent().execute();

                        }
                        else{
                            Utils.showToastShort("No Internet Connection !",GalleryActivity.this);
                        }

                    }
                });

            }
        });

        // On the first load, the full-screen loader replaces the refresh layout until
        // onPostExecute swaps them back; when offline, the no-data dialog offers a retry instead.
        if (Utils.isNetworkAvailable(getBaseContext())) {
            //Relative Loader
            relativeLoader.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            new GetNoticeListContent().execute();
        }else
        {
            ShowNodatFoundDialog();
        }
    }

    /**
     * Binds the layout's views to fields and starts with the full-screen loader hidden.
     */
    private void FetchXMLId() {
        mSwipeRefreshLayout =(SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        nodata=(TextView)findViewById(R.id.nodata);
        relativeLoader=(RelativeLayout)findViewById(R.id.relativeLoader);
        relativeLoader.setVisibility(View.GONE);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like the back button.
        if(id== android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Exit transition, paired with the entry animation set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
    }
    /**
     * Offline dialog for the first load. It cannot be closed by touching outside, so Retry is the
     * way out: it either starts the load or, if still offline, opens a fresh copy of this dialog
     * before dismissing the current one.
     */
    private void ShowNodatFoundDialog() {
        try
        {

            final Dialog dialog = new Dialog(GalleryActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(false);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(GalleryActivity.this)) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    }else {
                        ShowNodatFoundDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Shown when a request returns null. Unlike the no-data dialog, it can be closed by an outside
     * touch or by Cancel; Retry reloads with the current pagecode, which this class only ever sets
     * to 0.
     */
    private void ShowRetryDialog()
    {
        try {
            final Dialog dialog = new Dialog(GalleryActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(true);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(GalleryActivity.this)) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    }else {
                        ShowRetryDialog();
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
        catch (Exception e)
        {

        }
    }
    /**
     * One-shot loader for the folder list; each load creates a new instance because an AsyncTask
     * can be executed only once.
     */
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        @Override
        protected void onPreExecute() {
            // Built on the UI thread before doInBackground, so the background step can create the
            // API proxy from it.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try
            {
                IApiMethods apiService = restAdapter.create(IApiMethods.class);
                // Blocking call on the worker thread; the action name, mobile number and page
                // number are sent as strings.
                Api_Model obj = apiService.GetGalleryFolderWithBanner("folder", StrUser_Mobile,Integer.toString(pagecode));
                return obj;
            }
            catch (Exception e)
            {
                Log.i("exception e", e.toString());
                // Any failure, whether from the network or from parsing, becomes null, and
                // onPostExecute turns null into the retry dialog.
                return null;

            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {

            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            Log.e("pagecode", Integer.toString(pagecode));
            if(result==null)
            {
                ShowRetryDialog();
            }
            else
            {
                // Runs before msgcode is checked, so a page-0 reply that carries an error code
                // still empties the grid and then shows its message.
                if (pagecode == 0) {
                    GalleryFolderList.clear();
                    mGalleryFolderAdapter.notifyDataSetChanged();
                }
                // "0" marks success; any other code shows result.message in the nodata text.
                if(result.msgcode.equals("0"))
                {
                    nodata.setVisibility(View.GONE);
                    try {
                        List<Api_Model.folder_list> folder_list=result.folder_list;
                        for (Api_Model.folder_list obj_folderlist:folder_list)
                        {
                            GalleryFolderData obj=new GalleryFolderData(obj_folderlist.ID,obj_folderlist.image,obj_folderlist.name,obj_folderlist.count);
                            GalleryFolderList.add(obj);
                        }
                        // When nothing was added, the clear above has already refreshed the grid,
                        // since pagecode is 0 on every load in this class.
                        if (GalleryFolderList.size() != 0) {
                            mGalleryFolderAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e)
                    {

                    }
                }else
                {
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText(result.message);
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }

    }

}
