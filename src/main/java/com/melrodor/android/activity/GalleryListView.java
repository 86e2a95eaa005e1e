/*
 * Shows the photos of one folder in a three-column grid, loads them page by page from the API and
 * opens a full-screen pager on tap. The folder id and name arrive as intent extras. Each load runs
 * GetGalleryDetail, which requests the page held in pagecode and appends its photos to two
 * parallel lists: GalleryList for the grid and FullImageList, which holds large image URLs for the
 * pager. Scrolling until the last item is fully visible requests the next page, while
 * pull-to-refresh and Retry start again from page 0. IsLAstLoading stops a second scroll load from
 * starting while one runs.
 */
package com.melrodor.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.adapter.GallerySecondGridAdapter;
import com.melrodor.android.model.GaleerySecondData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class GalleryListView extends AppCompatActivity {


    //Declairing Array List
    private List<GaleerySecondData> GalleryList = new ArrayList<GaleerySecondData>();
    //Declairing Array List
    ArrayList<String> FullImageList;
    //LinearLayout
    LinearLayout linear_loader,linearInvite;
    //boolean
    boolean IsLAstLoading=true;
    //Relative Loader
    RelativeLayout relativeLoader;
    //To get User Details
    SharedPreferences prefUserLoginData;
    //To get User Details
    SharedPreferences.Editor editorUserLoginData;
    //No Data Text
    TextView nodata;
    //Photo Grid View
    RecyclerView recyclerView;
    //List View Adapter
    public GallerySecondGridAdapter mGallerySecondGridAdapter;
    //Pull TO Refresh
    SwipeRefreshLayout mSwipeRefreshLayout;
    //Counter
    public int pagecode=0;
    /**
     * Folder name and id come from the intent extras; the id is sent with every photo request and
     * the name becomes the title.
     */
    String STrFoldername="",StrFolderId="",StrUserMobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
        setContentView(R.layout.homefeed_view);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null)
        {
            STrFoldername=bundle.getString("name");
            // Read with the keys GalleryActivity puts; with no extras at all, both stay empty
            // strings, and a missing key yields null.
            StrFolderId=bundle.getString("folderID");

        }  else
        {
            Utils.showToastShort("Something went wrong, Please tray again !",GalleryListView.this);
            onBackPressed();
        }
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        StrUserMobile = prefUserLoginData.getString("mobile", null);
        getSupportActionBar().setTitle(STrFoldername+" ");
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        nodata=(TextView)findViewById(R.id.nodata);
        linear_loader=(LinearLayout)findViewById(R.id.linear_loader);
        linearInvite=(LinearLayout)findViewById(R.id.linearInvite);
        mSwipeRefreshLayout =(SwipeRefreshLayout)findViewById(R.id.swiperefresh);
        relativeLoader=(RelativeLayout)findViewById(R.id.relativeLoader);
        relativeLoader.setVisibility(View.GONE);
        // Kept index-aligned with GalleryList: both are cleared together on page 0 and each photo
        // appends one entry to each, so a grid position is also the pager's index into the large
        // images.
        FullImageList=new ArrayList<String>();
        //GridView
        final GridLayoutManager mLayoutManager=new GridLayoutManager(GalleryListView.this,3);
        mLayoutManager.setAutoMeasureEnabled(true);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(mLayoutManager);
        // These padding values are pixels, not dp.
        recyclerView.setPadding(5,5,5,5);
        mGallerySecondGridAdapter=new GallerySecondGridAdapter(GalleryListView.this, GalleryList);
        recyclerView.setAdapter(mGallerySecondGridAdapter);
        mGallerySecondGridAdapter.setOnItemClickListener(new GallerySecondGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                // Only type 0 opens the pager; clicks reported with any other type are ignored.
                if (type==0)
                {
                    Intent i=new Intent(GalleryListView.this,PagerActivity.class);
                    i.putStringArrayListExtra("lists",FullImageList);
                    // PagerActivity receives the whole list of large image URLs and starts at the
                    // tapped position.
                    i.putExtra("imgPOS",position);
                    startActivity(i);

                }
            }
        });
        // Load the next page once the last item is fully visible
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end, so upward ones are skipped.
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (IsLAstLoading) {
                        // True once the last adapter item is laid out: with 12 children on screen
                        // starting at position 18, 12 + 18 = 30 meets a total of 30.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            View view = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                            // The last child must also be fully on screen: its bottom edge at or
                            // above the list's height gives diff <= 0.
                            int diff = (view.getBottom() - (recyclerView.getHeight()));
                            if (diff <= 0) {
                                if(Utils.isNetworkAvailable(GalleryListView.this))
                                {
                                    // Cleared before the request so that further scroll events
                                    // cannot start another page; onPostExecute sets it back
                                    // whatever the outcome.
                                    IsLAstLoading =false;
                                    // Incremented before the task runs, so doInBackground requests
                                    // the next page; a failed request rolls it back.
                                    pagecode++;
                                    linear_loader.setVisibility(View.VISIBLE);
                                    linearInvite.setVisibility(View.GONE);
                                    new GetGalleryDetail().execute();

                                }else
                                {
                                    Utils.showToastShort("No Internet Connection !",GalleryListView.this);
                                }
                            }
                        }
                    }
                }
            }
        });
        // On the first load, the full-screen loader replaces the refresh layout until
        // onPostExecute swaps them back; when offline, the no-data dialog is shown instead.
        if (Utils.isNetworkAvailable(GalleryListView.this)) {
            //Relative Loader
            relativeLoader.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            new GetGalleryDetail().execute();
        }else
        {
            ShowNodatFoundDialog();
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(GalleryListView.this);
                mSwipeRefreshLayout.setRefreshing(true);
                // Without a network the spinner stops at once; the posted task below checks again
                // and shows the toast.
                if (!Utils.isNetworkAvailable(GalleryListView.this)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(GalleryListView.this)) {
                            pagecode = 0;
                            // Also blocks scroll loads while the refresh runs, and pagecode 0
                            // makes onPostExecute replace both lists.
                            IsLAstLoading=false;
                            new GetGalleryDetail().execute();

                        }
                        else{
                            Utils.showToastShort("No Internet Connection !",GalleryListView.this);
                        }

                    }
                });

            }
        });
        linearInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Share text: the app's share message followed by the store listing address
                    // built from this package name.
                    String shareBody = getResources().getString(R.string.app_share_message) + "\n\n" + "http://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                    Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap();
                    // Saves the logo into the media store to get a content Uri to attach; if this
                    // or any later step throws, the catch sends a text-only share instead.
                    Uri screenshotUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), icon, "", null));
                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    // The share intent is aimed at the single app package named here.
                    intent.setPackage("com.whatsapp");
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Community Group App");
                    intent.putExtra(Intent.EXTRA_TEXT,shareBody);
                    // Lets the receiving app read the attached image Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Share via"));
                }
                catch (Exception e)
                {
                    // Text-only fallback with the same message and target package, used when
                    // building the image share failed.
                    String  shareBody = getResources().getString(R.string.app_share_message) + "\n\n" + "http://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                    final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Community Group App");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(sendIntent, "Share via"));

                }
            }
        });
    }

    /**
     * Offline dialog for the first load; Retry keeps pagecode, which is still 0 at that point, and
     * reopens this dialog while the network stays down.
     */
    private void ShowNodatFoundDialog() {
        try
        {

            final Dialog dialog = new Dialog(GalleryListView.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(false);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(GalleryListView.this)) {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        relativeLoader.setVisibility(View.VISIBLE);
                        new GetGalleryDetail().execute();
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
     * Shown after a failed request. It can be closed by touching outside or with Cancel; Retry
     * loads again from the first page.
     */
    private void ShowRetryDialog()
    {
        try {
            final Dialog dialog = new Dialog(GalleryListView.this);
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
                    if (Utils.isNetworkAvailable(GalleryListView.this)) {
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetGalleryDetail().execute();
                    }else {
                        // Still offline: a new retry dialog replaces this one, which is dismissed
                        // just after.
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
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id== android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
    }
    /**
     * One-shot loader for a page of the folder's photos; each load creates a new instance because
     * an AsyncTask can be executed only once.
     */
    private class GetGalleryDetail extends AsyncTask<Void, Void, Api_Model> {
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
                // Blocking call on the worker thread that sends the action name, mobile number,
                // page number and folder id as strings.
                Api_Model obj = apiService.GetGalleryDetail("folder_photos", StrUserMobile,Integer.toString(pagecode),StrFolderId);
                return obj;

            }
            catch (Exception e)
            {
                Log.i("exception e",e.toString());
                // Any failure, whether from the network or from parsing, becomes null, and
                // onPostExecute shows the retry dialog for it.
                return null;

            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {

            if(result==null)
            {
                ShowRetryDialog();
                // Undoes the scroll listener's increment so the same page is asked for again: a
                // failed page 3 leaves pagecode at 2, and the next scroll requests 3. A failed
                // page 0 stays 0.
                if (pagecode > 0) {
                    pagecode = pagecode - 1;
                }
            }
            else
            {
                // A page-0 reply, from the first load, a refresh or Retry, replaces both lists,
                // even when its msgcode is an error.
                if (pagecode == 0) {
                    FullImageList.clear();
                    GalleryList.clear();
                    mGallerySecondGridAdapter.notifyDataSetChanged();
                }
                if(result.msgcode.equals("0"))
                {
                    try {

                        List<Api_Model.photos_list> photo_list=result.photos_list;
                        for (Api_Model.photos_list obj_photololist:photo_list)
                        {
                            // Each photo adds its grid entry and its large image URL in the same
                            // step, keeping the two lists aligned.
                            GaleerySecondData obj=new GaleerySecondData(obj_photololist.large_image,obj_photololist.image,obj_photololist.top);
                            FullImageList.add(obj_photololist.large_image);
                            GalleryList.add(obj);
                        }
                        // Still empty after appending means that no page so far held a photo, so
                        // the server message is shown in place of the grid.
                        if (GalleryList.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(result.message);
                            mGallerySecondGridAdapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.GONE);
                            mGallerySecondGridAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e)
                    {
                        // A malformed reply still refreshes the grid with whatever was appended
                        // before the failure.
                        mGallerySecondGridAdapter.notifyDataSetChanged();
                        Utils.showToastShort("Something went wrong, Please tray again !",GalleryListView.this);
                    }
                }else
                {
                    // Error codes show their message only when nothing is loaded, so a failing
                    // later page keeps the photos already on screen.
                    if(GalleryList.size()==0)
                    {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(result.message);
                    }
                }
            }
            // Reset for every outcome: stops the spinner, swaps the loader back for the grid,
            // hides both footer views and allows the next scroll load.
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            relativeLoader.setVisibility(View.GONE);
            linear_loader.setVisibility(View.GONE);
            linearInvite.setVisibility(View.GONE);
            IsLAstLoading =true;
        }

    }


}
