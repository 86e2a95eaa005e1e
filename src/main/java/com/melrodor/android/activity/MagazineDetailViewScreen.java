/*
 * Shows one magazine article as flip-through pages and lets the user share its image with its
 * text. onCreate reads the current article ID and the ordered ID list from the extras, then starts
 * GetNotificationDetalil, which fetches the article on a background thread. Once the hidden
 * HtmlTextView is laid out, each detail record becomes a header entry and the description is cut
 * into page entries, all appended to MagazineReaderList, which the FlipView adapter reads.
 * Next/back callbacks move StrID along the ID list and reload. The image URL, file name, title,
 * author and description are fields set by the fetch and read by the share path, so sharing before
 * a fetch finishes only shows a toast.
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
import com.melrodor.android.adapter.MagazineReaderPagerAdapter;
import com.melrodor.android.listner.MagazineNextBackListner;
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

/**
 * Handles the back and share taps itself and takes next/back requests through
 * OnClickMagazineNextBack, the listener it implements.
 */
public class MagazineDetailViewScreen extends AppCompatActivity implements View.OnClickListener, MagazineNextBackListner {

    ImageView imgShare;
    TextView nodata;
    ImageView imgBack;
    /**
     * Serves only as a measuring box: its laid-out width, height, paint and line spacing define
     * the size of each page the description is cut to.
     */
    HtmlTextView txtDummyMagazinetext;
    RelativeLayout relativeLoader;
    public MagazineReaderPagerAdapter mMagazineReaderPagerAdapter;
    /**
     * Backing list handed to every adapter this screen creates. Header entries come first, then
     * page entries. Before each reload it is cleared and a new adapter is set, so pages from the
     * previous article do not remain.
     */
    private List<MagazineReadeData> MagazineReaderList = new ArrayList<>();

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    FlipView viewPager;
    /**
     * StrID is the article currently shown. The description, title and author hold the last record
     * of the latest fetch. filename is the last path segment of download_url, and the share path
     * uses it as the cached image name.
     */
    String StrUser_Mobile, StrID = "", StrArrived = "", StrFinslContenttextOfMagazine = "", filename = "";
    String download_url = "", StrAuthorName = "", StrTitle = "";
    /**
     * Ordered article IDs used for next/back. When a bundle is present, the "IdList" extra
     * replaces it.
     */
    ArrayList<String> ThisMagazineIdList = new ArrayList<String>();
    public int pagecode = 0;
    LinearLayout linearBottomView;

    /**
     * Directory where downloaded article images are stored and looked up before a new download is
     * started.
     */
    final String LOCAL_PATH = AppConstant.PATH_MAIN_KHODALDHAM;
    final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 7;
    /**
     * Blocking progress dialog shown by DownloadAudioWithPlay and dismissed in its onPostExecute.
     */
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_magazinedetailview);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            StrID = bundle.getString("ID");
            StrArrived = bundle.getString("Arrived");
            ThisMagazineIdList = bundle.getStringArrayList("IdList");
        }
        //............get id of Xml.....................
        FetchXMLId();

        // The stored mobile number is sent with the detail request; it is null when nothing was
        // saved under "mobile".
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);

        // The adapter starts over an empty list; ShowMagazine appends entries and calls
        // notifyDataSetChanged once they are ready.
        mMagazineReaderPagerAdapter = new MagazineReaderPagerAdapter(this, MagazineReaderList);
        viewPager.setAdapter(mMagazineReaderPagerAdapter);

        // The loader stays visible until ShowMagazine hides it. When offline, the no-data dialog
        // offers a retry instead of fetching.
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
     * Offline dialog that cannot be dismissed by touching outside it. Retry repeats onCreate's
     * reset-and-fetch when the network is back. Otherwise it opens a fresh copy of this dialog
     * before dismissing the current one, so one dialog stays on screen.
     */
    private void ShowNodatFoundDialog() {
        try {
            final Dialog dialog = new Dialog(MagazineDetailViewScreen.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(false);
            TextView txtRetryOK = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            txtRetryOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(MagazineDetailViewScreen.this)) {
                        MagazineReaderList.clear();
                        mMagazineReaderPagerAdapter = new MagazineReaderPagerAdapter(MagazineDetailViewScreen.this, MagazineReaderList);
                        viewPager.setAdapter(mMagazineReaderPagerAdapter);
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

    /**
     * TargetApi M is needed because Activity.requestPermissions exists from API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressedCustomMethodCall();
                break;
            case R.id.imgShare:
                if (ContextCompat.checkSelfPermission(MagazineDetailViewScreen.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 10 is the case onRequestPermissionsResult matches to resume the
                    // share once storage access is granted.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                } else {
                    DownloadOrShareMagazine();
                }
                break;
        }
    }

    /**
     * Creates LOCAL_PATH if needed. If an image named filename is already there, it is shared at
     * once. Otherwise it is downloaded first, and the download task shares it when finished. The
     * shared text is the title, a blank line, the author, two blank lines, then the description
     * with each "<br />" turned into a newline.
     */
    private void DownloadOrShareMagazine() {
        File dir = new File(LOCAL_PATH);
        if (!dir.exists())
            dir.mkdirs();

        File file = new File(LOCAL_PATH + "/" + filename);
        // With an empty filename this path is the directory itself, so isFile is false and the
        // download branch decides.
        if (file.isFile()) {
            String FinalShareStringWithMagazineDetail = "";
            if (StrFinslContenttextOfMagazine.contains("<br />")) {
                FinalShareStringWithMagazineDetail = StrFinslContenttextOfMagazine.replaceAll("<br />", "\n");
            } else {
                FinalShareStringWithMagazineDetail = StrFinslContenttextOfMagazine;
            }
            ShareimageWithMagazineText(file, StrTitle + "\n\n" + StrAuthorName + "\n\n\n" + FinalShareStringWithMagazineDetail);
        } else {
            // An empty URL, which is also the state before any fetch has filled it, ends in a
            // toast with nothing downloaded.
            if (!download_url.equalsIgnoreCase("")) {
                new DownloadAudioWithPlay().execute(download_url);
            } else {
                Utils.showToastShort("no attach Resume !", this);
            }
        }
    }

    /**
     * Only one permission is requested under code 10, so the loop normally runs once: it either
     * continues the share or reports the denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10: {

                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        DownloadOrShareMagazine();
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Utils.showToastShort("Storage Permission Denied.", this);
                    }
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Downloads the article image to LOCAL_PATH/filename and then shares it. The URL is read from
     * the download_url field, not from the execute argument.
     */
    class DownloadAudioWithPlay extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user waits until onPostExecute dismisses it.
            loading = ProgressDialog.show(MagazineDetailViewScreen.this, "", "Downloading Magazine Image...", false, false);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(download_url);
                URLConnection conection = url.openConnection();
                conection.connect();
                // The reported length is the divisor for the percentage below. For example, 2048
                // bytes read of 8192 gives 25.
                int lenghtOfFile = conection.getContentLength();

                // The bytes are read through a second stream from url.openStream with an 8192-byte
                // buffer and copied in 1024-byte chunks.
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(LOCAL_PATH + "/" + filename);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is published, but onProgressUpdate is empty, so nothing on screen
                    // changes.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Utils.closeQuietly(output);
                Utils.closeQuietly(input);
                // Any failure deletes the partial file, so onPostExecute finds no file and does
                // not share, and a later tap does not take the partial file as cached.
                new File(LOCAL_PATH + "/" + filename).delete();
            }
            // The result is always null; success is judged afterwards by whether the file exists.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(String unused) {
            try {
                // Guarded because dismissing can throw if the window has already gone.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }
            File file = new File(LOCAL_PATH + "/" + filename);
            // The share only starts when the download left a file; the text is built exactly as in
            // DownloadOrShareMagazine.
            if (file.exists()) {
                String FinalShareStringWithMagazineDetail = "";
                if (StrFinslContenttextOfMagazine.contains("<br />")) {
                    FinalShareStringWithMagazineDetail = StrFinslContenttextOfMagazine.replaceAll("<br />", "\n");
                } else {
                    FinalShareStringWithMagazineDetail = StrFinslContenttextOfMagazine;
                }
                String FinalShareString = StrTitle + "\n\n" + StrAuthorName + "\n\n\n" + FinalShareStringWithMagazineDetail;
                ShareimageWithMagazineText(file, FinalShareString);
            }
        }
    }

    /**
     * Moves StrID one step in ThisMagazineIdList and reloads. With list [a, b, c] and StrID b, pos
     * is 1: Next loads c and Back loads a. At c, size 3 is not greater than 3, so a toast says
     * there is no more. At a, pos 0 makes Back close the screen. If StrID is not in the list,
     * nothing happens.
     */
    @Override
    public void OnClickMagazineNextBack(String str) {
        try {
            if (str.equalsIgnoreCase("Next")) {
                Log.e("str Next", str);
                if (ThisMagazineIdList.size() > 0) {
                    if (ThisMagazineIdList.contains(StrID)) {
                        // lastIndexOf means that if an ID appears twice, moves are made from its
                        // later occurrence.
                        int pos = ThisMagazineIdList.lastIndexOf(StrID);
                        Log.e("pos", pos + "    5595");
                        Log.e("ThisMaga ()", ThisMagazineIdList.size() + "    5595");
                        if (ThisMagazineIdList.size() > pos + 1) {
                            StrID = ThisMagazineIdList.get(pos + 1);
                            if (Utils.isNetworkAvailable(getBaseContext())) {
                                MagazineReaderList.clear();
                                mMagazineReaderPagerAdapter = new MagazineReaderPagerAdapter(this, MagazineReaderList);
                                viewPager.setAdapter(mMagazineReaderPagerAdapter);

                                relativeLoader.setVisibility(View.VISIBLE);
                                new GetNotificationDetalil().execute();
                            } else {
                                ShowNodatFoundDialog();
                            }
                        } else {
                            Utils.showToastShort("No More Article !", this);
                        }
                    }
                }
            } else {
                Log.e("str Back", str);
                if (ThisMagazineIdList.size() > 0) {
                    if (ThisMagazineIdList.contains(StrID)) {
                        int pos = ThisMagazineIdList.lastIndexOf(StrID);
                        Log.e("pos", pos + "    5595");
                        Log.e("ThisMaga ()", ThisMagazineIdList.size() + "    5595");
                        if (pos > 0) {
                            StrID = ThisMagazineIdList.get(pos - 1);
                            if (Utils.isNetworkAvailable(getBaseContext())) {
                                MagazineReaderList.clear();
                                mMagazineReaderPagerAdapter = new MagazineReaderPagerAdapter(this, MagazineReaderList);
                                viewPager.setAdapter(mMagazineReaderPagerAdapter);

                                relativeLoader.setVisibility(View.VISIBLE);
                                new GetNotificationDetalil().execute();
                            } else {
                                ShowNodatFoundDialog();
                            }
                        } else {
                            onBackPressed();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here, such as a missing ID list, ends in a toast instead of a crash.
            Log.e("Error", e.getMessage() + "   99");
            Utils.showToastShort("No more magazine found of this category MAIN!", this);
        }
    }

    /**
     * Shown when the fetch returned null. No list reset is needed before retrying, because a null
     * result added no entries. The dialog closes on an outside touch, on Cancel, or after Retry
     * restarts the fetch.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(MagazineDetailViewScreen.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(true);
            TextView txtRetryOK = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txtRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtRetryOK.setOnClickListener(new View.OnClickListener() {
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
     * Fetches the article for the current StrID and turns it into header and page entries once the
     * measuring view is laid out.
     */
    private class GetNotificationDetalil extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // The RestAdapter is built on the UI thread before doInBackground uses it.
            restAdapter = new RestAdapter.Builder().
                    setEndpoint(AppConstant.API_URL).
                    build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {

            Api_Model api_model = null;
            try {
                IApiMethods apinterface = restAdapter.create(IApiMethods.class);
                // Sends the action "magazine_detail" with the mobile number and article ID. Any
                // exception is logged and null is returned, which leads to the retry dialog.
                api_model = apinterface.GetMagazineByID("magazine_detail", StrUser_Mobile, StrID);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
            }
            return api_model;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void onPostExecute(Api_Model api) {
            // The pages are cut to txtDummyMagazinetext's size, so they are cut once it is laid out.
            txtDummyMagazinetext.post(new Runnable() {
                @Override
                public void run() {
                    ShowMagazine(api);
                }
            });
        }

        /**
         * A null result opens the retry dialog. A msgcode of "0" builds the entries. Any other
         * code shows the server's message in the nodata view.
         */
        private void ShowMagazine(Api_Model api) {
            if (api == null) {
                ShowRetryDialog();
            } else {
                if (api.msgcode.equals("0")) {

                    try {
                        nodata.setVisibility(View.GONE);
                        //..............................................Magazine List

                        for (Api_Model.magazine_detail FeBean : api.magazine_detail) {

                            // Each record adds a header entry with page number "1". The shared
                            // scalar fields are overwritten on every pass, so the last record
                            // decides what is paginated and shared.
                            String ID = FeBean.ID;
                            StrFinslContenttextOfMagazine = FeBean.desc;
                            String title = FeBean.title;
                            String category = FeBean.category;
                            String auth = FeBean.auth;
                            String auth_image = FeBean.auth_image;
                            download_url = FeBean.image;
                            StrAuthorName = FeBean.auth;

                            StrTitle = FeBean.title;

                            // Takes the text after the last '/': ".../img/cover.jpg" gives
                            // "cover.jpg". With no '/', lastIndexOf returns -1, so the index is 0
                            // and the whole URL is used.
                            filename = download_url.substring(download_url.lastIndexOf('/') + 1);

                            String date = FeBean.date;

                            MagazineReadeData beanCouser = new MagazineReadeData(ID, "", auth_image, download_url, auth, category, title, date, "1");
                            MagazineReaderList.add(beanCouser);
                        }

                        String text = StrFinslContenttextOfMagazine;
                        // These sizes are only valid after layout, which is why onPostExecute
                        // posts this work to the view.
                        int availableWidth = txtDummyMagazinetext.getWidth();
                        int availableHeight = txtDummyMagazinetext.getHeight();
                        TextPaint paintdum = txtDummyMagazinetext.getPaint();
                        float spacingMult = txtDummyMagazinetext.getLineSpacingMultiplier();
                        float spacingAdd = txtDummyMagazinetext.getLineSpacingExtra();
                        boolean includePad = txtDummyMagazinetext.getIncludeFontPadding();

                        // Pagination cuts the description into pieces that each fit the measuring
                        // view's box with its paint and spacing.
                        Pagination pagignation = new Pagination(text, availableWidth, availableHeight, paintdum, spacingMult, spacingAdd, includePad);
                        for (int i = 0; i < pagignation.size(); i++) {
                            CharSequence nextPage = pagignation.get(i);
                            // Null pages are skipped, but numbering still comes from i + 1, so a
                            // skipped page leaves a gap in the page numbers.
                            if (nextPage != null) {
                                String pvt_article_data = nextPage.toString();
                                String pvt_page_no = (i + 1) + "";
                                // Page entries carry a fixed ID string and only the page text and
                                // its number; every other field is empty.
                                MagazineReadeData beanArticle = new MagazineReadeData(" 787", pvt_article_data, "", "", "", "", "", "", pvt_page_no);
                                MagazineReaderList.add(beanArticle);
                            }
                        }

                        // An empty list means no records and no pages, so the user gets a toast
                        // and the screen closes.
                        if (MagazineReaderList.size() > 0) {
                            linearBottomView.setVisibility(View.GONE);
                            relativeLoader.setVisibility(View.GONE);
                            mMagazineReaderPagerAdapter.notifyDataSetChanged();
                        } else {
                            Utils.showToastShort("Something went Wrong !", MagazineDetailViewScreen.this);
                            linearBottomView.setVisibility(View.GONE);
                            relativeLoader.setVisibility(View.GONE);
                            onBackPressedCustomMethodCall();
                        }

                    } catch (Exception e) {
                        // Any failure while building entries, such as a null image URL, hides the
                        // views and closes the screen.
                        linearBottomView.setVisibility(View.GONE);
                        relativeLoader.setVisibility(View.GONE);
                        onBackPressedCustomMethodCall();
                    }

                } else {
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText(api.message);
                }
            }
        }
    }

    /**
     * Cuts a string into pages on a background thread by measuring line by line with the view's
     * paint, and appends each page to MagazineReaderList.
     */
    private class ProcessIMG extends AsyncTask<String, Void, Boolean> {
        TextPaint paint;
        int screenWidth;
        int screenHeight;
        float horizontalMargin;
        float verticalMargin;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            horizontalMargin = (getResources().getDimension(R.dimen.activity_horizontal_margin)) * 2;
            verticalMargin = (getResources().getDimension(R.dimen.activity_vertical_margin)) * 2;
            // Page size and paint are taken from the laid-out measuring view on the UI thread,
            // before doInBackground runs.
            screenWidth = txtDummyMagazinetext.getWidth();
            screenHeight = txtDummyMagazinetext.getHeight();
            paint = txtDummyMagazinetext.getPaint();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                String strRemaining = strings[0];
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Line height is rounded to the nearest whole pixel: a 37.4 px span becomes 37.9
                // and is truncated to 37.
                float fullHeight = (int) (fm.bottom - fm.top + 0.5f);
                Log.e("fullHeight", fullHeight + "   99");
                // For example, a 740 px tall box with 37 px lines allows 20 lines per page.
                int maxLineCount = (int) (screenHeight / fullHeight);
                Log.e("maxLineCount", maxLineCount + "    33333");

                int pageCounter = 0;
                while (strRemaining != null && strRemaining.length() != 0) {
                    int totalWidth = 0, widthCounter = 0, lineCounter = 0;
                    // Each pass counts how many characters of the rest fit in one line of
                    // screenWidth, until the page's line budget or the text runs out.
                    while (lineCounter < maxLineCount && widthCounter < strRemaining.length()) {
                        String sing_line_str = strRemaining.substring(widthCounter);
                        totalWidth = paint.breakText(sing_line_str, true, screenWidth, null);
                        widthCounter += totalWidth;
                        lineCounter = lineCounter + 1;
                    }
                    String strLine = strRemaining.substring(0, widthCounter);
                    char ch = ' ';
                    // If the cut lands mid-word, the page is shortened to its last space. "hello
                    // wor|ld" becomes "hello". A page with no space at all gives -1, substring
                    // throws, and the task returns false.
                    if (widthCounter < strRemaining.length()) {
                        ch = strRemaining.charAt(widthCounter);
                    }
                    boolean whitespace = Character.isWhitespace(ch);
                    if (!whitespace) {
                        int lastSpaceBreak = strLine.lastIndexOf(" ");
                        strLine = strLine.substring(0, lastSpaceBreak);
                    }
                    // The rest starts right after the kept text, so a leading space carries over
                    // and is removed by trim on the next page.
                    strRemaining = strRemaining.substring(strLine.length());
                    pageCounter++;
                    String strPaggerData = strLine.trim();
                    String pvt_page_no = pageCounter + "";
                    MagazineReadeData beanArticle = new MagazineReadeData(" 787", strPaggerData, "", "", "", "", "", "", pvt_page_no);
                    MagazineReaderList.add(beanArticle);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // True shows the pages. False hides the loader and closes the screen.
            if (aBoolean) {
                linearBottomView.setVisibility(View.GONE);
                relativeLoader.setVisibility(View.GONE);
                mMagazineReaderPagerAdapter.notifyDataSetChanged();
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

    /**
     * Sends the image file as EXTRA_STREAM with the given text, followed by a store link built
     * from this app's package name, through a chooser. Any exception shows a toast.
     */
    private void ShareimageWithMagazineText(File f, String FinalShareString) {
        try {
            String pkgname = getPackageName();
            String message1 = FinalShareString + "\n\nDownload Vision 360 App on\n\n" + "http://play.google.com/store/apps/details?id=" + pkgname + "\n\n";
            Uri bmpUri = Uri.fromFile(f);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Vision 360");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message1);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            Utils.showToastShort("Something Wrong !", MagazineDetailViewScreen.this);
        }
    }

    /**
     * Wraps onBackPressed so that an exception thrown while closing is swallowed instead of
     * crashing the caller.
     */
    public void onBackPressedCustomMethodCall() {
        try {
            onBackPressed();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the transition used when leaving, paired with the opening one set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
