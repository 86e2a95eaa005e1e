/*
 * Shows one magazine article, chosen by the ID in the launching Intent, as flippable pages in a
 * FlipView, and lets the user share its cover image together with its text. onCreate binds the
 * views and, if the network is up, runs GetNotificationDetalil. That task fetches the article over
 * Retrofit and, once the hidden text view is laid out, fills MagazineReaderList with one header
 * entry per returned detail, followed by the text split into pages. The fetched text, title,
 * author, image URL and file name are kept in fields that DownloadOrShareMagazine reads later, so
 * sharing has content only after a successful fetch. Sharing needs storage permission, downloads
 * the image into LOCAL_PATH when no local copy exists, and then sends it through an ACTION_SEND
 * chooser.
 */
package com.melrodor.android.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.adapter.MagazineReaderPagerAdapterNotification;
import com.melrodor.android.model.MagazineReadeData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Pagination;
import com.melrodor.android.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import retrofit.RestAdapter;

import se.emilsjolander.flipview.FlipView;

public class MagazineDetailViewScreenForOnlyNotification extends AppCompatActivity implements View.OnClickListener {
    FlipView viewPager;
    /**
     * The adapter is built over this list in onCreate; fetched pages are appended here and the
     * adapter is then told with notifyDataSetChanged.
     */
    private List<MagazineReadeData> MagazineReaderList = new ArrayList<>();
    public MagazineReaderPagerAdapterNotification mMagazineReaderPagerAdapterNotification;
    public int pagecode = 0;
    RelativeLayout relativeLoader;
    /**
     * Progress dialog created in DownloadAudioWithPlay.onPreExecute and dismissed in its
     * onPostExecute.
     */
    ProgressDialog loading;

    ImageView imgBack,imgShare;
    LinearLayout linearBottomView;
    /**
     * StrID selects the article in the API call; StrArrived decides in
     * onBackPressedCustomMethodCall whether leaving opens MainActivity or goes back normally.
     */
    String StrID = "", StrArrived = "";
    TextView nodata;

    /**
     * Set by ShowMagazine from the fetched detail and read when sharing, both before and after a
     * download.
     */
    String StrFinslContenttextOfMagazine="";
    /**
     * filename is the last path segment of download_url and names the local copy inside
     * LOCAL_PATH; all four stay empty until a fetch succeeds.
     */
    String filename = "",download_url="",StrAuthorName = "",StrTitle = "";
    /**
     * Directory for downloaded images; DownloadOrShareMagazine creates it on first use.
     */
    final String LOCAL_PATH = AppConstant.PATH_MAIN_KHODALDHAM;

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    /**
     * Mobile number read from the "UserLogInPref" preferences and sent with the detail request; it
     * is null when no "mobile" value is stored.
     */
    String StrUser_Mobile;

    // Hidden text view used to measure the magazine text for pagination
    HtmlTextView txtDummyMagazinetext;
    final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the entering animation; onPause sets the matching pair for leaving.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_magazinedetailview);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        Bundle extras = getIntent().getExtras();
        // Without extras, StrID and StrArrived keep their empty defaults, so the request is sent
        // with an empty ID.
        if (extras != null) {
            StrID = extras.getString("ID");
            StrArrived = extras.getString("Arrived");
        }

        FetchXMLId();

        // Mode 0 is MODE_PRIVATE.
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);

        mMagazineReaderPagerAdapterNotification = new MagazineReaderPagerAdapterNotification(this, MagazineReaderList);
        viewPager.setAdapter(mMagazineReaderPagerAdapterNotification);

        // When offline, the no-data dialog is shown instead of fetching; otherwise the loader
        // stays visible until ShowMagazine hides it.
        if (Utils.isNetworkAvailable(getBaseContext())) {
            relativeLoader.setVisibility(View.VISIBLE);
            new GetNotificationDetalil().execute();
        } else {
            ShowNodatFoundDialog();
        }

        imgBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void FetchXMLId() {
        nodata = (TextView) findViewById(R.id.nodata);
        viewPager = (FlipView) findViewById(R.id.pager);
        relativeLoader = (RelativeLayout) findViewById(R.id.relativeLoader);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        linearBottomView = (LinearLayout) findViewById(R.id.linearBottomView);
        txtDummyMagazinetext = (HtmlTextView) findViewById(R.id.txtDummyMagazinetext);
    }

    /**
     * Offers a retry when the network was unavailable at start.
     */
    private void ShowNodatFoundDialog() {
        try {
            final Dialog dialog = new Dialog(MagazineDetailViewScreenForOnlyNotification.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            // Touching outside does not close the dialog, so Retry is the only way out.
            dialog.setCanceledOnTouchOutside(false);
            final TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry checks the network again; if it is still down, a new dialog is shown
                    // before this one is dismissed, so one dialog stays on screen.
                    if (Utils.isNetworkAvailable(MagazineDetailViewScreenForOnlyNotification.this)) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        new GetNotificationDetalil().execute();
                    } else {
                        ShowNodatFoundDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch (Exception e) {
        }
    }


    @TargetApi(23)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressedCustomMethodCall();
                break;
            case R.id.imgShare:
                // Request code 10 is the one handled in onRequestPermissionsResult; when
                // permission is already granted, the share proceeds at once.
                if (ContextCompat.checkSelfPermission(MagazineDetailViewScreenForOnlyNotification.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                } else {
                    DownloadOrShareMagazine();
                }
                break;
        }
    }

    /**
     * Shares the local image copy if present; otherwise starts a download whose completion
     * performs the share.
     */
    private void DownloadOrShareMagazine() {
        File directory = new File(LOCAL_PATH);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(LOCAL_PATH + "/" + filename);
        // With filename "cover.jpg", this checks LOCAL_PATH + "/cover.jpg". Before a fetch,
        // filename is "", so the path names the directory itself, isFile is false, and with
        // download_url also "" the toast below is shown.
        if (file.isFile()) {
            String StrFinslContenttextOfMagazineVar="";
            // Turns each "<br />" into a newline, so "One<br />Two" becomes "One\nTwo"; other HTML
            // markup is sent as is.
            if(StrFinslContenttextOfMagazine.contains("<br />")){
                StrFinslContenttextOfMagazineVar = StrFinslContenttextOfMagazine.replaceAll("<br />","\n");
            }else{
                StrFinslContenttextOfMagazineVar = StrFinslContenttextOfMagazine;
            }
            // The body is laid out as title, a blank line, author, two blank lines, then the text.
            ShareimageWithMagazineText(file, StrTitle+"\n"+"\n" + StrAuthorName+"\n"+"\n"+"\n" + StrFinslContenttextOfMagazineVar);
        } else {
            if(!download_url.equalsIgnoreCase("")){
                new DownloadAudioWithPlay().execute(download_url);
            }else{
                Utils.showToastShort("no attach Resume !",MagazineDetailViewScreenForOnlyNotification.this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10: {
                // Only one permission is requested under code 10, so a grant calls
                // DownloadOrShareMagazine at most once; an interrupted request delivers empty
                // arrays and does nothing.
                for(int i = 0,len=permissions.length; i<len; i++){
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        DownloadOrShareMagazine();
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                    }else if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                        Utils.showToastShort("Storage Permission Denied.",MagazineDetailViewScreenForOnlyNotification.this);
                    }
                }
                break;
            }
            default:
                // Any other request code is passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Downloads the magazine image to LOCAL_PATH/filename and then shares it with the text.
     */
    class DownloadAudioWithPlay extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            loading = ProgressDialog.show(MagazineDetailViewScreenForOnlyNotification.this, "", "Downloading Magazine Image...", false, false);
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream input = null;
            OutputStream output = null;
            try {
                // Reads the field download_url, which is the same value passed to execute, rather
                // than params.
                URL url = new URL(download_url);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The content length comes from this connection and serves only the progress
                // percentage; the bytes are read through a second stream from url.openStream().
                int fileLength = connection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(LOCAL_PATH + "/" + filename);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // For example, 512000 of 2048000 bytes gives 25; onProgressUpdate ignores the
                    // value.
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                Utils.closeQuietly(output);
                Utils.closeQuietly(input);
                // A non-null output means the file was created, so the partial file is deleted;
                // onPostExecute then finds no file and shows a toast.
                if (output != null) {
                    new File(LOCAL_PATH + "/" + filename).delete();
                }
            }
            // The result is always null; onPostExecute checks whether the file exists instead.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String unused) {
            try {
                // Guarded so that a failed dismissal does not stop the share below.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {}

            File file = new File(LOCAL_PATH + "/" + filename);
            if (file.exists()) {
                String StrFinslContenttextOfMagazineVar="";
                if(StrFinslContenttextOfMagazine.contains("<br />")){
                    StrFinslContenttextOfMagazineVar = StrFinslContenttextOfMagazine.replaceAll("<br />","\n");
                }else{
                    StrFinslContenttextOfMagazineVar = StrFinslContenttextOfMagazine;
                }
                String BodyText = StrTitle+"\n"+"\n" + StrAuthorName+"\n"+"\n"+"\n" + StrFinslContenttextOfMagazineVar;
                ShareimageWithMagazineText(file, BodyText);
            } else {
                Utils.showToastShort("Something Wrong !",MagazineDetailViewScreenForOnlyNotification.this);
            }

        }
    }


    /**
     * Shown when the detail request returned null. Cancel or a touch outside closes it, and Retry
     * fetches again without checking the network first.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(MagazineDetailViewScreenForOnlyNotification.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(true);
            final TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            final TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    relativeLoader.setVisibility(View.VISIBLE);
                    new GetNotificationDetalil().execute();
                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * Fetches the article detail in the background and turns it into pages on the UI thread.
     */
    private class GetNotificationDetalil extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // The RestAdapter is built on the UI thread before doInBackground uses it.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                IApiMethods api = restAdapter.create(IApiMethods.class);
                // Sends the action "magazine_detail" with the stored mobile number and StrID; any
                // exception is logged and yields null, which leads to ShowRetryDialog.
                return api.GetMagazineByID("magazine_detail", StrUser_Mobile,StrID);

            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Api_Model api_model) {
            // The pages are cut to txtDummyMagazinetext's size, so they are cut once it is laid out.
            txtDummyMagazinetext.post(new Runnable() {
                @Override
                public void run() {
                    ShowMagazine(api_model);
                }
            });
        }

        /**
         * Fills MagazineReaderList from the response and decides whether to show pages, a server
         * message, a retry dialog or to leave.
         */
        private void ShowMagazine(Api_Model api_model) {
            if (null == api_model) {
                ShowRetryDialog();
            } else {
                // A msgcode of "0" means success; any other code shows the server's message in the
                // nodata view.
                if (api_model.msgcode.equals("0")) {
                    try {
                        nodata.setVisibility(View.GONE);
                        // Each detail overwrites the shared fields, so with several entries the
                        // last one's text, image and file name are paginated and shared, while
                        // each entry still adds its own header entry with ViewType "1".
                        for (Api_Model.magazine_detail pt_information : api_model.magazine_detail) {

                            StrFinslContenttextOfMagazine = pt_information.desc;
                            download_url = pt_information.image;
                            StrAuthorName = pt_information.auth;
                            StrTitle = pt_information.title;
                            String newUrl = download_url;
                            // For example, "a/b/cover.jpg" gives "cover.jpg"; with no slash,
                            // lastIndexOf returns -1, so +1 gives 0 and the whole string is kept.
                            String filename = newUrl.substring(newUrl.lastIndexOf('/') + 1);
                            MagazineDetailViewScreenForOnlyNotification.this.filename = filename;

                            String ID = pt_information.ID;
                            String auth_image = pt_information.auth_image;
                            String image = pt_information.image;
                            String auth = pt_information.auth;
                            String category = pt_information.category;
                            String title = pt_information.title;
                            String date = pt_information.date;
                            String ViewType = "1";

                            // The header entry carries no body text; the text goes into the page
                            // entries added below.
                            MagazineReadeData pv = new MagazineReadeData(ID, "", auth_image, image, auth, category, title, date, ViewType);
                            MagazineReaderList.add(pv);
                        }

                        // Split the magazine text into pages that fit the dummy text view
                        String text = StrFinslContenttextOfMagazine;
                        final int pageWidth = txtDummyMagazinetext.getWidth();
                        final int pageHeight = txtDummyMagazinetext.getHeight();
                        TextPaint textPaint = txtDummyMagazinetext.getPaint();
                        float lineSpacingMultiplier = txtDummyMagazinetext.getLineSpacingMultiplier();
                        float lineSpacingExtra = txtDummyMagazinetext.getLineSpacingExtra();
                        boolean includePadding = txtDummyMagazinetext.getIncludeFontPadding();

                        // Pagination is measured with the dummy view's width, height, paint, line
                        // spacing and padding, so each page is sized for a view of those
                        // dimensions.
                        Pagination pagination = new Pagination(text, pageWidth, pageHeight, textPaint,
                                lineSpacingMultiplier, lineSpacingExtra, includePadding);
                        for (int i = 0, len = pagination.size(); i < len; i++) {
                            CharSequence charSequence = (CharSequence) pagination.get(i);
                            if (charSequence != null) {
                                String pageContent = charSequence.toString();
                                String pagecode = String.valueOf(i + 1);
                                // Page entries carry the ID " 787", the page text and empty other
                                // fields; the last argument is the page number as a string
                                // starting at "1". The local pagecode hides the field of the same
                                // name.
                                MagazineReadeData pv = new MagazineReadeData(" 787", pageContent, "", "", "", "", "", "", pagecode);
                                MagazineReaderList.add(pv);
                            }
                        }

                        // If nothing was added, a toast is shown and the screen is left.
                        if (MagazineReaderList.size() > 0) {
                            linearBottomView.setVisibility(View.GONE);
                            relativeLoader.setVisibility(View.GONE);
                            mMagazineReaderPagerAdapterNotification.notifyDataSetChanged();
                        } else {
                            Utils.showToastShort("Something went Wrong !", MagazineDetailViewScreenForOnlyNotification.this);
                            linearBottomView.setVisibility(View.GONE);
                            relativeLoader.setVisibility(View.GONE);
                            onBackPressedCustomMethodCall();
                        }
                    } catch (Exception e) {
                        // Any exception while building the pages hides the loader and leaves the
                        // screen.
                        linearBottomView.setVisibility(View.GONE);
                        relativeLoader.setVisibility(View.GONE);
                        onBackPressedCustomMethodCall();
                    }

                } else {
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText(api_model.message);
                }
            }
        }
    }

    private class ProcessIMG extends AsyncTask<String, Void, Boolean> {
        TextPaint paint;
        float horizontalMargin, verticalMargin;
        int screenWidth, screenHeight;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            horizontalMargin = getResources().getDimension(R.dimen.activity_horizontal_margin) * 2;
            verticalMargin = getResources().getDimension(R.dimen.activity_vertical_margin) * 2;
            screenWidth = txtDummyMagazinetext.getWidth();
            screenHeight = txtDummyMagazinetext.getHeight();
            paint = txtDummyMagazinetext.getPaint();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean success = false;
            try {
                String text = params[0];
                int start = 0;
                int numberPage = 0;
                int maxLine = 0;
                float height = 0;
                String page;
                // Max Line count
                Paint.FontMetrics fm = paint.getFontMetrics();
                height = (int) (fm.bottom - fm.top + 0.5F);
                Log.e("fullHeight",height+"   99");
                maxLine = (int) (screenHeight / height);
                Log.e("maxLineCount",maxLine+"    33333");
                while (text != null && text.length() != 0) {
                    start = 0;
                    int line = 0;
                    while (line < maxLine && start < text.length()) {
                        start += paint.breakText(text.substring(start), true, screenWidth, null);
                        line++;
                    }
                    page = text.substring(0, start);
                    char lastChar = start < text.length() ? text.charAt(start) : ' ';
                    if (!Character.isWhitespace(lastChar)) {
                        page = page.substring(0, page.lastIndexOf(" "));
                    }
                    text = text.substring(page.length());
                    numberPage++;
                    MagazineReadeData pv = new MagazineReadeData(" 787", page.trim(), "", "", "", "", "", "", numberPage+"");
                    MagazineReaderList.add(pv);
                }
                success = true;
            } catch (Exception e) {
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                linearBottomView.setVisibility(View.GONE);
                relativeLoader.setVisibility(View.GONE);
                mMagazineReaderPagerAdapterNotification.notifyDataSetChanged();
            } else {
                linearBottomView.setVisibility(View.GONE);
                relativeLoader.setVisibility(View.GONE);
                try {
                    onBackPressedCustomMethodCall();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void ShareimageWithMagazineText(File file, String BodyText) {
        try {
            String str = BodyText + "\n";
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Vision 360");
            intent.putExtra(Intent.EXTRA_TEXT, str);
            // Lets the chosen app read the Uri passed in EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            Utils.showToastShort("Something Wrong !",MagazineDetailViewScreenForOnlyNotification.this);
        }
    }

    /**
     * Used by the back arrow and by the failure paths in ShowMagazine.
     */
    public void onBackPressedCustomMethodCall() {
        // When the screen was opened with Arrived set to "Notification", it starts MainActivity
        // and finishes itself; otherwise it does a normal back, ignoring any exception from it.
        if(StrArrived.equalsIgnoreCase("Notification")) {
            Intent intent = new Intent(MagazineDetailViewScreenForOnlyNotification.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            try {
                onBackPressed();
            } catch (Exception e) {}
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calling overridePendingTransition here sets the leaving animation, the reverse pair of
        // the one set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
