/*
 * Shows an About screen whose HTML text and top logo come from one network call. onCreate checks
 * connectivity, then either starts a GetNoticeListContent task or opens a no-data dialog whose Ok
 * button repeats the same check. When the task finishes it swaps the loader layout for the content
 * layout. A null response leads to a retry dialog, and a non-zero message code shows the server's
 * message as a toast. The image loader comes from the application object and is paired with the
 * options built in getImageOptions.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import retrofit.RestAdapter;

public class AboutVision360New extends AppCompatActivity {


    ImageView topimage;
    WebView txtMainText;
    private DisplayImageOptions options;

    private ImageLoader imageLoader;

    /**
     * Shown alternately: relativeLoader while a request runs and relativeTop once onPostExecute
     * runs, whatever the outcome.
     */
    RelativeLayout relativeLoader,relativeTop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        setContentView(R.layout.activity_about_khodaldham_activity);


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("About");
        // The application object is cast to TheDezine to reach its shared ImageLoader;
        // onPostExecute later uses both the loader and options.
        TheDezine imageloader = (TheDezine) getApplicationContext();
        this.options = getImageOptions();
        this.imageLoader = imageloader.getImageLoader();

        relativeLoader= (RelativeLayout) findViewById(R.id.relativeLoader);
        relativeTop= (RelativeLayout) findViewById(R.id.relativeTop);

        txtMainText= (WebView) findViewById(R.id.txtMainText);
        topimage= (ImageView) findViewById(R.id.topimage);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


         // The views above must be found before this point, because the task toggles them. When
         // offline at start, no request is made and the no-data dialog opens instead.
         if (Utils.isNetworkAvailable(AboutVision360New.this)) {
            relativeLoader.setVisibility(View.VISIBLE);
            relativeTop.setVisibility(View.GONE);
            new GetNoticeListContent().execute();
        } else {
            ShowNoDataFoundDialog();
        }


    }




    /**
     * Outside touches do not close this dialog. Its only button re-checks the network, then starts
     * the task if online or opens a fresh copy of this dialog if not. Any exception while building
     * the dialog is printed and swallowed, and the screen stays as it was.
     */
    private void ShowNoDataFoundDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCanceledOnTouchOutside(false);
            TextView txtDialogOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            txtDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.isNetworkAvailable(AboutVision360New.this)) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        relativeTop.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        ShowNoDataFoundDialog();
                    }
                    // The old dialog is dismissed only after any replacement has been shown, so
                    // one stays visible while still offline.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Cached in memory and on disk and rotated by EXIF data, with the default user image used
     * while loading, for an empty URL and on failure. RGB_565 takes two bytes per pixel instead of
     * four.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image)
                .showImageForEmptyUri(R.drawable.defaut_user_image)
                .showImageOnFail(R.drawable.defaut_user_image)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    /**
     * Shown when the task got null. Unlike the no-data dialog, it closes on an outside touch or on
     * Cancel, which leaves the content layout that onPostExecute already made visible. Ok
     * re-checks the network and restarts the task or reopens this dialog.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCanceledOnTouchOutside(true);
            TextView txtDialogOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txtDialogCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.isNetworkAvailable(AboutVision360New.this)) {
                        relativeTop.setVisibility(View.GONE);
                        relativeLoader.setVisibility(View.VISIBLE);

                        new GetNoticeListContent().execute();
                    } else {
                        ShowRetryDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }



    /**
     * The class is inner so onPostExecute can reach the activity's views and dialogs. A new
     * instance is made for each run, since an AsyncTask executes only once.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // Built on the UI thread before doInBackground, which only creates the API proxy from
            // it.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... Void) {
            // Any exception is logged and leaves listobj null, which onPostExecute turns into the
            // retry dialog.
            Api_Model listobj = null;
            try {
                IApiMethods mAPI = restAdapter.create(IApiMethods.class);
                listobj = mAPI.GetAboutShefron("about");
            } catch (Exception e) {
                Log.i("exception e",e.toString());
            }
            return listobj;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Api_Model result) {
            relativeLoader.setVisibility(View.GONE);
            relativeTop.setVisibility(View.VISIBLE);
            if (result == null) {
                ShowRetryDialog();
            } else if (result.msgcode.equals("0")) {
                try {
                    txtMainText.loadDataWithBaseURL(null, result.about1,"text/html; charset=utf-8", "utf-8", null);
                    imageLoader.displayImage(result.logo, topimage, options);



                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!result.msgcode.equals("0")) {
                // Any other code shows the server's message briefly and leaves the content area
                // empty.
                Utils.showToastShort(result.message, AboutVision360New.this);
            }
        }
    }


}
