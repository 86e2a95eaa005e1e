/*
 * Shows one update with its title, text, date and image, looked up by the ID passed in the
 * launching intent. onCreate reads the extras and the stored mobile number, and wires the views
 * and an image tap that opens PagerActivityForUpdate. It then starts SendOtponMobile when the
 * network is up, or shows the no-data dialog when it is not. The task calls the API's offer_list
 * method in the background; on the UI thread it fills the views, opens the retry dialog, or shows
 * the server's message and goes back. Both dialogs can start a new task, and the loading field
 * lets onDestroy close its progress dialog.
 */
package com.melrodor.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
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
import java.util.ArrayList;

import retrofit.RestAdapter;

public class NotificationDummyScreenUpdates extends AppCompatActivity {

    String urlServer;
    /**
     * Folder created with its parents in onCreate when missing.
     */
    final String LOCAL_PATH = AppConstant.PATH_MAIN_KHODALDHAM;
    /**
     * StrArrived starts as "" so the onBackPressed call in the no-extras branch has a value to
     * compare and takes the plain back path.
     */
    String StrArrived = "", StrID = "";
    SharedPreferences.Editor editorUserLoginData;
    SharedPreferences prefUserLoginData;
    /**
     * Strtitle through Strimage are filled by onPostExecute; Strimage is also what the image tap
     * hands to the pager, and it is null before a fetch succeeds.
     */
    String StrUser_Mobile,Strtitle,Strcontent,Strdate,Strimage;
    /**
     * Points to the newest task's progress dialog so onDestroy can close it.
     */
    ProgressDialog loading;

    /**
     * Built once in onCreate and reused whenever the update image is displayed.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    TextView     title,content,date;
    ImageView image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeclick_listner_view);
        findViewById(android.R.id.content);
        // With no extras, back is requested and onCreate returns before the fetch below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            StrID = extras.getString("ID");
            StrArrived = extras.getString("Arrived");
        } else {
            Utils.showToastShort("Something went wrong, Please tray again !", NotificationDummyScreenUpdates.this);
            onBackPressed();
            return;
        }
        // Mode 0 is MODE_PRIVATE; the mobile number is null when nothing was stored and is sent
        // with each request as read.
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        initToolbar();
        // Throws ClassCastException unless the application class is TheDezine, which supplies the
        // shared image loader.
        final TheDezine theDiseyne = ((TheDezine) getApplicationContext());
        options = getImageOptions();
        imageLoader = theDiseyne.getImageLoader();


        title = (TextView) findViewById(R.id.title);
        content = (TextView)findViewById(R.id.content);
        date = (TextView)findViewById(R.id.date);
        image = (ImageView)findViewById(R.id.image);

        File folder = new File(LOCAL_PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The tap wraps the one image URL in a list of size one and opens the pager at position 0
        // with the update ID; before a fetch completes, that single element is null.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> StrImageReg = new ArrayList<String>();
                StrImageReg.add(Strimage);
                Intent imageintent = new Intent(NotificationDummyScreenUpdates.this, PagerActivityForUpdate.class);
                imageintent.putStringArrayListExtra("lists", StrImageReg);
                imageintent.putExtra("imgPOS", 0);
                imageintent.putExtra("ImageOfferId", StrID);
                startActivity(imageintent);
            }
        });

        // Offline, no request is made, and the no-data dialog's button is then the way to start
        // one.
        if (Utils.isNetworkAvailable(NotificationDummyScreenUpdates.this)) {
            new SendOtponMobile().execute();
        } else {
            ShowNodatFoundDialog();
        }


    }
    /**
     * Caches in memory and on disk, and shows the gray placeholder while loading, for an empty URI
     * and on failure. RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so an 800 by 800
     * image needs about 1.28 MB instead of 2.56 MB, with no transparency.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        return defaultOptions;
    }

    /**
     * Installs the layout's toolbar as the action bar with an up arrow and an empty title; the
     * arrow reaches onOptionsItemSelected as android.R.id.home.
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
     * Up goes through onBackPressed, so from a notification it opens Updates just as the back key
     * does.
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
     * Shown when there is no connection at start. It ignores outside touches, and its button
     * retries or, while still offline, opens a fresh copy before dismissing this one. Exceptions
     * are swallowed, so a failure here shows nothing.
     */
    private void ShowNodatFoundDialog() {

        try {
            final Dialog dialogBox = new Dialog(NotificationDummyScreenUpdates.this);
            dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogBox.setContentView(R.layout.dialog_nodata_found);

            dialogBox.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogBox.getWindow().getAttributes();
            dialogBox.setCanceledOnTouchOutside(false);

            TextView Btnyes = (TextView) dialogBox.findViewById(R.id.txtDialogRetryOk);
            Btnyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.isNetworkAvailable(NotificationDummyScreenUpdates.this)) {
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
     * Shown when the request fails or its result cannot be read. It closes on an outside touch or
     * its cancel button, and retry reopens it while offline.
     */
    private void ShowRetryDialog() {

        try {
            final Dialog dialogBox = new Dialog(NotificationDummyScreenUpdates.this);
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

                    if (Utils.isNetworkAvailable(NotificationDummyScreenUpdates.this)) {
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
     * When opened from a notification, back starts Updates and finishes this activity, and
     * super.onBackPressed is not called on that path.
     */
    @Override
    public void onBackPressed() {
        if (StrArrived.equalsIgnoreCase("Notification")) {
            Intent NotificationIntent = new Intent(NotificationDummyScreenUpdates.this, Updates.class);
            startActivity(NotificationIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private class SendOtponMobile extends AsyncTask<Void, Void, Api_Model> {
        /**
         * Set in onPreExecute on the UI thread and read afterwards in doInBackground.
         */
        RestAdapter restAdapter;
        /**
         * Shown as soon as the task is constructed, on the UI thread and before execute(). It
         * cannot be cancelled, so it stays until onPostExecute or onDestroy.
         */
        final ProgressDialog loading = ProgressDialog.show(NotificationDummyScreenUpdates.this, "", "Please wait...", false, false);

        @Override
        protected void onPreExecute() {
            // Each new task, such as one from a retry button, replaces this reference, so
            // onDestroy reaches only the newest dialog.
            NotificationDummyScreenUpdates.this.loading = loading;
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();
        }

        /**
         * Runs off the UI thread, asking offer_list for the entry with StrID and the stored mobile
         * number. Any exception is logged and returned as null, which onPostExecute answers with
         * the retry dialog.
         */
        @Override
        protected Api_Model doInBackground(Void... voids) {

            try {
                IApiMethods api = restAdapter.create(IApiMethods.class);
                String method = "offer_list";
                return api.GetAllNOtification(method, StrUser_Mobile, StrID);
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
            // A failing dismiss is only logged, so handling of the result still goes on.
            try {
                if (null != loading && loading.isShowing()) {
                    loading.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            if (null == data) {
                ShowRetryDialog();
            } else {
                // A msgcode of "0" is the success path; any other code toasts the server's message
                // and goes back.
                if (data.msgcode.equals("0")) {
                    try {
                        // Each entry overwrites the same four fields, so with two entries only the
                        // second is shown; an empty list keeps the prior values, and a null list
                        // throws into the retry dialog.
                        for (Api_Model.offer_list imagelist : data.offer_list) {
                            Strtitle = imagelist.title;
                            Strcontent = imagelist.message;
                            Strdate = imagelist.added_on;
                            Strimage = imagelist.image;
                        }
                        title.setText(Strtitle);
                        // The message is set as plain text, so any markup in it shows as written.
                        content.setText(Strcontent);
                        date.setText(Strdate);
                        image = (ImageView)findViewById(R.id.image);
                        // A null or empty URL shows the gray placeholder, as set in the options.
                        imageLoader.displayImage(Strimage, image, options);
                    } catch (Exception ex) {
                        Log.e("Err", String.valueOf(ex));
                        ShowRetryDialog();
                    }
                } else {
                    try {
                        Utils.showToastShort(data.message, NotificationDummyScreenUpdates.this);
                        // From a notification this opens Updates; otherwise it is the normal back.
                        onBackPressed();
                    } catch (Exception ex) {
                        Log.e("Err", ex.getMessage() + "   5595");
                    }
                }
            }
        }
    }

    /**
     * Closes the newest task's progress dialog so it does not outlive the window; a later
     * onPostExecute returns early on API 17 and up.
     */
    @Override
    protected void onDestroy() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroy();
    }
}
