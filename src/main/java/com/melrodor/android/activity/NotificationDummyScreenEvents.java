/*
 * Shows the details of a single event whose ID comes as the ID extra of the launching intent.
 * onCreate reads the extras, the saved mobile number and the views, then runs SendOtponMobile if a
 * network is available; the task asks the API for that event and fills the views in onPostExecute.
 * Failures lead to one of two dialogs whose OK button retries the same request:
 * ShowNodatFoundDialog when offline at start, ShowRetryDialog when the request returns nothing.
 * The progress dialog is shared through the loading field, so both onPostExecute and onDestroy can
 * dismiss it.
 */
package com.melrodor.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.WindowManager;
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

public class NotificationDummyScreenEvents extends AppCompatActivity {
    final String LOCAL_PATH = AppConstant.PATH_MAIN_KHODALDHAM;
    /**
     * Strimage stays null until a response fills it. StrID is sent as the event ID and also passed
     * on to the image viewer.
     */
    String StrID= "",Strimage, StrUser_Mobile;
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    TextView txtDateDay, txtDateMonth, txtTital, txtDes, txtYear, txtAddress, txtDateTime;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Points at the progress dialog of the latest SendOtponMobile, set in its onPreExecute; each
     * retry replaces it.
     */
    ProgressDialog loading;
    ImageView image;
    /**
     * Empty unless the intent carries Arrived; when empty, back falls through to
     * super.onBackPressed.
     */
    String StrArrived = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventitem_view);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            StrID = bundle.getString("ID");
            StrArrived = bundle.getString("Arrived");
        } else {
            Utils.showToastShort("Something went wrong, Please tray again !",NotificationDummyScreenEvents.this);
            onBackPressed();
            return;
        }
        // Mode 0 is MODE_PRIVATE. The mobile is null when nothing was saved under that key, and it
        // is passed to the request as it is.
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData=prefUserLoginData.edit();
        StrUser_Mobile=prefUserLoginData.getString("mobile", null);
        initToolbar();
        TheDezine application = (TheDezine) getApplicationContext();
        options = getImageOptions();
        imageLoader = application.getImageLoader();
        txtDateDay = (TextView) findViewById(R.id.txtDateDay);
        txtDateMonth = (TextView) findViewById(R.id.txtDateMonth);
        txtTital =(TextView) findViewById(R.id.txtTital);
        txtDes = (TextView) findViewById(R.id.txtDes);
        txtAddress =(TextView) findViewById(R.id.txtAddress);
        txtDateTime = (TextView) findViewById(R.id.txtDateTime);
        txtYear = (TextView) findViewById(R.id.txtYear);
        image = (ImageView) findViewById(R.id.image);
        // Ensures the directory at AppConstant.PATH_MAIN_KHODALDHAM exists, creating any missing
        // parent folders.
        File directory = new File(LOCAL_PATH);
        if(!directory.exists())
            directory.mkdirs();
        // Opens PagerActivityForUpdate on a one-item list holding the current image URL at
        // position 0; before the response has arrived, that item is null.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> mOfferImage = new ArrayList<>();
                mOfferImage.add(Strimage);
                Intent intent = new Intent(NotificationDummyScreenEvents.this,PagerActivityForUpdate.class);
                intent.putStringArrayListExtra("lists", mOfferImage);
                intent.putExtra("imgPOS",0);
                intent.putExtra("ImageOfferId",StrID);
                startActivity(intent);
            }
        });
        // Offline at start shows the no-data dialog instead of sending the request; that dialog's
        // OK button rechecks the network before retrying.
        if (Utils.isNetworkAvailable(NotificationDummyScreenEvents.this)) {
            SendOtponMobile send = new SendOtponMobile();
            send.execute();
        }else {
            ShowNodatFoundDialog();
        }
    }
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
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
    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Its OK button reruns the request when a network is available, otherwise opens another copy
     * of this dialog, and in both cases dismisses the current one. Touching outside does not close
     * it. Any exception while building the dialog is swallowed, leaving the screen without it.
     */
    private void ShowNodatFoundDialog() {

        try {

            final Dialog dialog = new Dialog(NotificationDummyScreenEvents.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.getWindow();

            dialog.setCanceledOnTouchOutside(false);

            TextView btDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);



            btDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(NotificationDummyScreenEvents.this)) {
                        SendOtponMobile send = new SendOtponMobile();
                        send.execute();
                    }else {
                        ShowNodatFoundDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception err) {
        }
    }
    /**
     * Shown when the request returns no response. Unlike the no-data dialog, it has a Cancel
     * button and closes on an outside touch. OK retries, or opens a new copy of itself while still
     * offline, before dismissing this one.
     */
    private void ShowRetryDialog() {

        try {

            final Dialog dialog = new Dialog(NotificationDummyScreenEvents.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

            dialog.setCanceledOnTouchOutside(true);

            TextView btDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView btDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);

            btDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(NotificationDummyScreenEvents.this)) {
                        SendOtponMobile send = new SendOtponMobile();
                        send.execute();
                    }else {
                        ShowRetryDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception err) {
        }
    }
    /**
     * Handles one request per instance: an AsyncTask can be executed only once, so every retry
     * constructs a new task, which also shows a new progress dialog.
     */
    private class SendOtponMobile extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        /**
         * A field initializer, so the non-cancelable progress dialog appears as soon as the task
         * is constructed on the UI thread. It is dismissed in onPostExecute or onDestroy.
         */
        final ProgressDialog loading = ProgressDialog.show(NotificationDummyScreenEvents.this, "", "Please wait...", false, false);
        @Override
        protected void onPreExecute() {
            // Hands this task's dialog to the activity so onDestroy can dismiss it if the screen
            // closes before onPostExecute.
            NotificationDummyScreenEvents.this.loading = loading;
            // The adapter is built on the UI thread before the background call, with
            // AppConstant.API_URL as the endpoint.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();
        }
        @Override
        protected Api_Model doInBackground(Void... params) {
            Api_Model response = null;
            // Asks for the list of type event for this mobile and event ID, with 0 as a string and
            // an empty string as the last arguments. Any exception, including a network error, is
            // logged and leaves response null.
            try {
                IApiMethods methodIget = restAdapter.create(IApiMethods.class);
                response = methodIget.GetEventList("event",StrUser_Mobile,Integer.toString(0),StrID,"");
            } catch (Exception e) {
                Log.i("exception e",e.toString());
            }
            return response;
        }
        @Override
        protected void onPostExecute(Api_Model response) {
            // A screen closed while the request ran shows nothing of its answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                return;
            }
            // Dismissed before any result is handled, so the retry dialog or toast that follows is
            // not covered by it.
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            String[] date;
            // Null means the call threw in doInBackground, and the answer is the retry dialog.
            if(response == null){
                ShowRetryDialog();
            }else {
                // Message code 0 is the success path. Each entry overwrites the same views, so
                // with several entries the last one stays shown, and Strimage holds its image for
                // the viewer.
                if (response.msgcode.equals("0")) {
                    for(Api_Model.event_list event_list : response.event_list){
                        Strimage = event_list.image;
                        // The date is split on hyphens into day, month and year in that order, so
                        // a value a-b-c shows a, b and c. Fewer than three parts makes date[2]
                        // throw ArrayIndexOutOfBoundsException.
                        date=event_list.date.split("-");
                        txtDateDay.setText(date[0]);
                        txtDateMonth.setText(date[1]);
                        txtYear.setText(date[2]);
                        txtTital.setText(event_list.name);
                        txtDes.setText(event_list.description);
                        txtAddress.setText(event_list.address);
                        txtDateTime.setText(event_list.date +" - "+event_list.time);
                        imageLoader.displayImage(Strimage,image,options);
                    }
                } else {
                    // Any other code shows the server's message and leaves the screen through
                    // onBackPressed; an exception here is only logged.
                    try {
                        Utils.showToastShort(response.message,NotificationDummyScreenEvents.this);
                        onBackPressed();
                    } catch (Exception ex) {
                        Log.e("Err", ex.getMessage() + "   5595");
                    }
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Same rule as NewsFeedMainActivity: from a notification, MainActivity is started and this
        // activity finished, instead of going back through super.
        if(StrArrived.equalsIgnoreCase("Notification")){
            Intent intent = new Intent(NotificationDummyScreenEvents.this,MainActivity.class);
            startActivity(intent);
            finish();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Dismisses a progress dialog that is still showing, for example when the screen closes while
     * a request runs, before the activity's window goes away.
     */
    @Override
    protected void onDestroy() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroy();
    }
}
