/*
 * Shows a single news item looked up by the ID passed in the launching intent. onCreate reads the
 * extras and the stored mobile number and wires the views. It then starts SendOtponMobile when the
 * network is up, or shows the no-data dialog when it is not. The task shows a progress dialog and
 * calls the API's news method in the background; back on the UI thread it fills the title, HTML
 * body, date, source and image, opens the retry dialog, or leaves with the server's message. Both
 * dialogs can start a new task, and the loading field lets onDestroy close the progress dialog.
 */
package com.melrodor.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.io.File;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import retrofit.RestAdapter;

public class NotificationDummyScreenNews extends AppCompatActivity {

    String urlServer;
    /**
     * Folder that onCreate creates, with its parents, when it is missing.
     */
    final String LOCAL_PATH = AppConstant.PATH_MAIN_KHODALDHAM;
    /**
     * StrArrived starts as "" so the onBackPressed call in onCreate's no-extras branch has a value
     * to compare and takes the plain back path; StrID is sent to the API and the other strings are
     * filled in onPostExecute.
     */
    String StrArrived = "", StrID = "",StrSrno="",STrThisDateNew="",StrDCcretore,StrImafges;
    SharedPreferences.Editor editorUserLoginData;
    SharedPreferences prefUserLoginData;
    /**
     * StrUser_Mobile is read from preferences and is null when no mobile was stored; Strlink is
     * what the source link opens.
     */
    String StrUser_Mobile, Strtitle, Strdescription, Strlink;
    /**
     * Progress dialog of the newest SendOtponMobile task, kept here so onDestroy can close it.
     */
    ProgressDialog loading;

    /**
     * Built once in onCreate and reused for the news image.
     */
    private DisplayImageOptions options;
    HtmlTextView ThisHtmlTextView;
    private ImageLoader imageLoader;
    ImageView ThisImageView;
    TextView txtTitle,txtViewSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details_only_khodaldham);
        findViewById(android.R.id.content);
        // With no extras, back is requested and onCreate returns before the fetch below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            StrID = extras.getString("ID");
            StrArrived = extras.getString("Arrived");
        } else {
            Utils.showToastShort("Something went wrong, Please tray again !", NotificationDummyScreenNews.this);
            onBackPressed();
            return;
        }
        // Mode 0 is MODE_PRIVATE; the mobile number read here goes with each news request and is
        // null when nothing was stored under that key.
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        initToolbar();
        // The cast throws ClassCastException unless the application class is TheDezine; it
        // supplies the shared image loader.
        final TheDezine theDiseyne = ((TheDezine) getApplicationContext());
        options = getImageOptions();
        imageLoader = theDiseyne.getImageLoader();
        ThisHtmlTextView = (HtmlTextView) findViewById(R.id.content);
        ThisImageView = (ImageView) findViewById(R.id.image);
        txtTitle = (TextView) findViewById(R.id.title);
        txtViewSource = (TextView) findViewById(R.id.txtViewSource);
        // The typeface is loaded from the assets on each onCreate and set only on the title and
        // the HTML body.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/MavenPro-Regular.ttf");
        txtTitle.setTypeface(custom_font);
        ThisHtmlTextView.setTypeface(custom_font);
        File folder = new File(LOCAL_PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Without a connection no request is made, and the no-data dialog's button is then the way
        // to start one.
        if (Utils.isNetworkAvailable(NotificationDummyScreenNews.this)) {
            new SendOtponMobile().execute();
        } else {
            ShowNodatFoundDialog();
        }

        txtViewSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String url = Strlink;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // resolveActivity avoids starting an intent no app can handle; the catch turns
                    // any failure, such as no link fetched yet, into a toast.
                    if (i.resolveActivity(getPackageManager())!=null)
                    {
                        startActivity(i);
                    }else{
                        Utils.showToastShort("No Default Browser Detect !", NotificationDummyScreenNews.this);

                    }
                }catch(Exception e)
                {
                    Utils.showToastShort("Something Wrong !", NotificationDummyScreenNews.this);

                }
            }
        });

    }
    /**
     * Images are cached in memory and on disk, and the gray placeholder is shown while loading,
     * for an empty URI and on failure. RGB_565 stores 2 bytes per pixel instead of 4 for
     * ARGB_8888, so a 1000 by 600 image takes about 1.2 MB rather than 2.4 MB, at the cost of
     * transparency.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return defaultOptions;
    }

    /**
     * Makes the layout's toolbar the action bar with an up arrow and an empty title; a tap on the
     * arrow arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void initToolbar() {
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionbar = this.getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setTitle("");
    }

    /**
     * Up is routed through onBackPressed so it follows the same notification rule as the back key;
     * other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Offered when no connection is found at start. It cannot be closed by touching outside, so
     * its retry button is the way out; if still offline, the button opens a new copy before
     * dismissing this one. Any exception while building it is swallowed and no dialog appears.
     */
    private void ShowNodatFoundDialog() {

        try {
            final Dialog dialogBox = new Dialog(NotificationDummyScreenNews.this);
            dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogBox.setContentView(R.layout.dialog_nodata_found);

            dialogBox.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogBox.getWindow().getAttributes();
            dialogBox.setCanceledOnTouchOutside(false);

            TextView Btnyes = (TextView) dialogBox.findViewById(R.id.txtDialogRetryOk);
            Btnyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.isNetworkAvailable(NotificationDummyScreenNews.this)) {
                        new SendOtponMobile().execute();
                    } else {
                        ShowNodatFoundDialog();
                    }
                    dialogBox.dismiss();
                }
            });
            dialogBox.show();


        } catch (Exception e) {

        }
    }

    /**
     * Shown when the request or the reading of its result fails. Unlike the no-data dialog it
     * closes on an outside touch or its cancel button, leaving the screen empty; retry works the
     * same way, reopening this dialog while offline.
     */
    private void ShowRetryDialog() {

        try {
            final Dialog dialogBox = new Dialog(NotificationDummyScreenNews.this);
            dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogBox.setContentView(R.layout.dialog_internet_not_found);

            dialogBox.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogBox.getWindow().getAttributes();
            dialogBox.setCanceledOnTouchOutside(true);

            TextView Btnyes = (TextView) dialogBox.findViewById(R.id.txtDialogRetryOk);


            TextView Btnno = (TextView) dialogBox.findViewById(R.id.txtDialogRetryCancel);
            Btnno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBox.dismiss();
                }
            });
            Btnyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.isNetworkAvailable(NotificationDummyScreenNews.this)) {
                        new SendOtponMobile().execute();
                    } else {
                        ShowRetryDialog();
                    }
                    dialogBox.dismiss();
                }
            });
            dialogBox.show();


        } catch (Exception e) {

        }
    }

    /**
     * When opened from a notification, back starts MainActivity and finishes this activity, and
     * super.onBackPressed is not called on that path.
     */
    @Override
    public void onBackPressed() {
        if (StrArrived.equalsIgnoreCase("Notification")) {
            Intent NotificationIntent = new Intent(NotificationDummyScreenNews.this, MainActivity.class);
            startActivity(NotificationIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    // ============>  Get News Info

    private class SendOtponMobile extends AsyncTask<Void, Void, Api_Model> {
        /**
         * Built in onPreExecute on the UI thread and read afterwards in doInBackground.
         */
        RestAdapter restAdapter;
        /**
         * Shown as soon as the task is constructed, on the UI thread and before execute(). It
         * cannot be cancelled, so it stays until onPostExecute or onDestroy.
         */
        final ProgressDialog loading = ProgressDialog.show(NotificationDummyScreenNews.this, "", "Please wait...", false, false);

        @Override
        protected void onPreExecute() {
            // Each new task, for example one started from a retry button, replaces this reference,
            // so only the newest task's dialog is reachable from onDestroy.
            NotificationDummyScreenNews.this.loading = loading;
            // A new adapter pointed at AppConstant.API_URL is built for every task.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();
        }

        /**
         * Runs off the UI thread and asks the news method for the entry with StrID, sending the
         * mobile number and the string "0". Any exception, from the network or from reading the
         * reply, is logged and becomes null, which onPostExecute turns into the retry dialog.
         */
        @Override
        protected Api_Model doInBackground(Void... voids) {

            try {
                IApiMethods api = restAdapter.create(IApiMethods.class);
                String method = "news";
                return api.GetNewsFeedList(method, StrUser_Mobile, Integer.toString(0), StrID);
            } catch (Exception ex) {
                Log.i("exception e", ex.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model data) {
            // A screen closed while the request ran shows nothing of its answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                return;
            }
            // Closed on every path that gets past the destroyed check, whether the reply is then
            // shown, retried or rejected.
            if (null != loading && loading.isShowing()) {
                loading.dismiss();
            }
            if (null == data) {
                ShowRetryDialog();
            } else {
                // A msgcode of "0" is the success path; any other code shows the server's message
                // and leaves the screen.
                if (data.msgcode.equals("0")) {
                    try {
                        // Each entry overwrites the same fields, so with three entries only the
                        // third is shown; an empty list leaves the fields at their prior values,
                        // and a null list throws and ends in the retry dialog.
                        for (Api_Model.news_feed_list posinfo : data.news_feed_list) {
                            Strtitle = posinfo.title;
                            Strdescription = posinfo.desc;
                            Strlink = posinfo.view_more;
                            StrDCcretore = posinfo.source;
                            StrSrno = posinfo.sr_no;
                            STrThisDateNew = posinfo.date;
                            StrImafges = posinfo.image;
                        }

                        txtTitle.setText(Strtitle);
                        ThisHtmlTextView.setHtml(Strdescription);
                        ((TextView) findViewById(R.id.date)).setText(STrThisDateNew);
                        ((TextView) findViewById(R.id.channel)).setText(StrDCcretore);
                        // With a null or empty image URI the options show the gray placeholder
                        // instead.
                        imageLoader.displayImage(StrImafges, ThisImageView, options);
                    } catch (Exception ex) {
                        Log.e("Err", String.valueOf(ex));
                        ShowRetryDialog();
                    }
                } else {
                    try {
                        Utils.showToastShort(data.message, NotificationDummyScreenNews.this);
                        // From a notification this opens MainActivity; otherwise it is the normal
                        // back.
                        onBackPressed();
                    } catch (Exception ex) {
                        Log.e("Err", ex.getMessage() + "   5595");
                    }
                }
            }
        }
    }

    /**
     * Dismissing here keeps an open progress dialog from outliving the activity's window; a later
     * onPostExecute then returns early through its isDestroyed check on API 17 and up.
     */
    @Override
    protected void onDestroy() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroy();
    }
}
