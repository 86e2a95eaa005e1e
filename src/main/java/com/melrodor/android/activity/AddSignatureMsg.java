/*
 * Lets the signed-in user write or edit a message and send it to the server, with their name,
 * pincode and photo shown above the text box. onCreate reads the profile from the UserLogInPref
 * preferences and the last sent message and its ID from AddDataPref. The send button checks for
 * text and a network, then runs SendOptionMobile, which posts the action "addedit_testimonial" off
 * the UI thread. A reply with msgcode "0" stores the sent text and the ID the server returned back
 * into AddDataPref and closes the screen. A failed call opens a retry dialog, and any other code
 * toasts the server's message.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import retrofit.RestAdapter;

/**
 * The activity is its own click listener, so onClick must tell views apart by ID; only btnSend is
 * registered.
 */
public class AddSignatureMsg extends AppCompatActivity implements View.OnClickListener {

    private EditText edtMsg;
    private ImageView image;
    private TextView txtName, txtPinCode;
    private Button btnSend;

    /**
     * StrTestmsgID holds the ID saved after the last successful send, or null if none was ever
     * saved, and it is sent back with every request. StrEdtMsg is overwritten from the text box on
     * each send.
     */
    private String StrEdtMsg = "", StrTestmsgID = "", StrUser_Mobile = "";
    /**
     * The editor is created once in onCreate and committed later from onPostExecute, which is why
     * the CommitPrefEdits warning is suppressed there.
     */
    private SharedPreferences.Editor ediUserSignatureMSG;
    /**
     * Points at the progress dialog of the most recent SendOptionMobile, so onDestroy can close it
     * if the activity dies mid-request.
     */
    private ProgressDialog loadingDialog;

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_signature_wall);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Add Message");
        }

        // Must come after setContentView, or findViewById finds no views, and before the text
        // views below are filled.
        FetchXMLId();

        SharedPreferences sharedPreferencesAddData = getSharedPreferences("AddDataPref", AppCompatActivity.MODE_PRIVATE);
        ediUserSignatureMSG = sharedPreferencesAddData.edit();

        SharedPreferences UserLogin = getApplicationContext().getSharedPreferences("UserLogInPref", AppCompatActivity.MODE_PRIVATE);
        TheDezine application = (TheDezine) getApplicationContext();
        DisplayImageOptions display = getImageOptions();
        ImageLoader imageLoader = application.getImageLoader();

        String user_name = UserLogin.getString("username", null);
        StrUser_Mobile = UserLogin.getString("mobile", null);
        String user_address = UserLogin.getString("pincode", null);
        String user_image = UserLogin.getString("image", null);
        txtName.setText(user_name);
        txtPinCode.setText(user_address);
        if (display != null) {
            imageLoader.displayImage(user_image, image, display);
        }

        // Prefills the box with the text of the last successful send, so reopening the screen
        // shows it for editing; with nothing saved the box stays empty.
        StrEdtMsg = sharedPreferencesAddData.getString("edtMsg", null);
        StrTestmsgID = sharedPreferencesAddData.getString("edtMsgID", null);
        edtMsg.setText(StrEdtMsg);

        btnSend.setOnClickListener(this);
    }

    /**
     * Images are cached in memory and on disk and rotated from their EXIF data. A default user
     * picture is shown while loading, for an empty URI and on failure. RGB_565 uses 2 bytes per
     * pixel instead of 4 for ARGB_8888, which halves bitmap memory at the cost of alpha.
     */
    private DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.defaut_user_image)
                .showImageForEmptyUri(R.drawable.defaut_user_image)
                .showImageOnFail(R.drawable.defaut_user_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void FetchXMLId() {
        edtMsg = (EditText) findViewById(R.id.edtMsg);
        image = (ImageView) findViewById(R.id.image);
        txtName = (TextView) findViewById(R.id.txtName);
        txtPinCode = (TextView) findViewById(R.id.txtPinCode);
        btnSend = (Button) findViewById(R.id.btnSend);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend: {

                StrEdtMsg = edtMsg.getText().toString();
                // Only a truly empty field is rejected; a message of only spaces, such as "  ",
                // passes and is sent.
                if (!StrEdtMsg.equalsIgnoreCase("")) {

                    // The keyboard is hidden before the network check, so it is gone whether the
                    // request starts or the offline dialog opens.
                    Utils.hideKeyboard(AddSignatureMsg.this);
                    if (Utils.isNetworkAvailable(AddSignatureMsg.this)) {
                        new SendOptionMobile().execute();
                    } else {
                        ShowNoDataFoundDialog();
                    }
                } else {
                    Utils.showToastShort("Enter message", AddSignatureMsg.this);
                }
            }
            break;
        }
    }

    /**
     * Shown when there is no network at send time. Touching outside does not close it. Its button
     * checks the network again and either starts the send or opens a fresh copy of this dialog,
     * then dismisses the current one.
     */
    private void ShowNoDataFoundDialog() {
        try {

            final Dialog dialog = new Dialog(AddSignatureMsg.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            // A colour of 0 makes the window background fully transparent, so only the layout's
            // own shapes show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCanceledOnTouchOutside(false);

            TextView view = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(AddSignatureMsg.this)) {
                        new SendOptionMobile().execute();
                    } else {
                        ShowNoDataFoundDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As an inner class the task holds a reference to the activity it uses for dialogs, toasts and
     * preferences, hence the StaticFieldLeak suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private class SendOptionMobile extends AsyncTask<Void, Void, Api_Model> {

        /**
         * Shown as soon as the task object is constructed on the UI thread. It cannot be
         * cancelled, so the screen is blocked until onPostExecute or onDestroy dismisses it.
         */
        final ProgressDialog loading = ProgressDialog.show(AddSignatureMsg.this, "", "Please wait...", false, false);

        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // Hands the dialog to the activity so onDestroy can dismiss it and avoid a
            // leaked-window error.
            loadingDialog = loading;
            // A new adapter for AppConstant.API_URL is built for every send; it is used only
            // inside this task.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {

            // Any failure, network or parsing alike, is logged and turned into null, and
            // onPostExecute answers null with the retry dialog.
            try {
                return restAdapter.create(IApiMethods.class).AddMsgWall("addedit_testimonial", StrUser_Mobile, StrEdtMsg, StrTestmsgID);

            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            loading.dismiss();
            if (result == null) {
                ShowRetryDialog();
            } else if (result.msgcode.equals("0")) {

                ediUserSignatureMSG.putString("edtMsg", StrEdtMsg);
                // Storing the server's testID means the next send from this screen passes that ID
                // instead of the old or null one.
                ediUserSignatureMSG.putString("edtMsgID", result.testID);
                // commit writes synchronously on the UI thread, so the saved values are on disk
                // before the screen closes.
                ediUserSignatureMSG.commit();

                String success = result.message;
                try {
                    Utils.showToastShort(success, AddSignatureMsg.this);
                    // Closes the activity after a successful send; the empty catch keeps a failure
                    // here from crashing the callback.
                    onBackPressed();
                } catch (Exception e) {

                }
            } else {
                // Any code other than "0" keeps the screen open with the typed text so the user
                // can change it and send again.
                Utils.showToastShort(result.message, AddSignatureMsg.this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's Up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shown when a send returned no result. It can be closed by touching outside or with its
     * cancel button. Its OK button checks the network again and either resends or opens another
     * retry dialog, then dismisses the current one.
     */
    private void ShowRetryDialog() {
        try {

            final Dialog dialog = new Dialog(AddSignatureMsg.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCanceledOnTouchOutside(true);

            TextView ok = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView No = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);

            No.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(AddSignatureMsg.this)) {
                        new SendOptionMobile().execute();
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
}
