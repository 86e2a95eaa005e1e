/*
 * Shows one image full screen from the URL passed under the "ImageURL" extra and offers Save and
 * Share menu actions. Both actions need the external storage write permission. The chosen action
 * is stored in StrSaveShare before the permission request, so onRequestPermissionsResult can
 * resume it through DownloadOrShareMagazine. That method reuses a file already saved under
 * LOCAL_PATH, named by the URL's last path segment, or else starts DownloadAudioWithPlay. Once the
 * file exists, its onPostExecute repeats the same open-or-share step.
 */
package com.melrodor.android.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DialogForPopupDisplayImage extends AppCompatActivity {

    ImageView imgMainImage;
    int ImageOfferId;
    /**
     * filename is the URL's last segment and names the local copy. download_url is the address
     * DownloadAudioWithPlay fetches.
     */
    String SrImageUrl = "", filename = "", download_url = "";
    final String LOCAL_PATH = AppConstant.PATH_MAIN_KHODALDHAM;
    final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 7;
    /**
     * Holds "Save" or "Share". It is set on every menu tap before any permission prompt or
     * download, and read once the file is ready.
     */
    String StrSaveShare = "Save";
    /**
     * Assigned in DownloadAudioWithPlay.onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_screen_view);
        imgMainImage = (ImageView) findViewById(R.id.imgMainImage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.largeTool);

        // Empty VM policy so file:// URIs can be handed to other apps
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // get the value from Intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            SrImageUrl = extras.getString("ImageURL");
        } else {
            // Execution continues after this, so SrImageUrl keeps its empty default. The loader
            // then shows the empty-URI image, and DownloadOrShareMagazine finds nothing to
            // download.
            Utils.showToastShort("Something Went Wrong !", DialogForPopupDisplayImage.this);
            onBackPressed();
        }

        TheDezine application = (TheDezine) getApplicationContext();
        DisplayImageOptions options = getImageOptions();
        application.getImageLoader().displayImage(SrImageUrl, imgMainImage, options);

        download_url = SrImageUrl;
        // Takes everything after the last slash, e.g. "images/2/shop.jpg" gives "shop.jpg". With
        // no slash, lastIndexOf returns -1, the start becomes 0 and the whole string is used.
        filename = download_url.substring(download_url.lastIndexOf('/') + 1);
    }

    /**
     * Same caching as the detail screen, but the app logo is the placeholder for loading, for an
     * empty URL and on failure.
     */
    public DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * mkdirs also creates any missing parent folders of LOCAL_PATH.
     */
    private void CreateFolder() {
        File mediaStorageDir = new File(LOCAL_PATH);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_screen, menu);
        return true;
    }

    /**
     * Activity.requestPermissions exists from API 23, which is why the method carries the
     * TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_action_save) {
            // Without the permission, the request goes out with code 10, and the action resumes in
            // onRequestPermissionsResult if the user grants it.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                StrSaveShare = "Save";
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                StrSaveShare = "Save";
                DownloadOrShareMagazine();
            }
            return true;
        } else if (id == R.id.menu_action_share) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                StrSaveShare = "Share";
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                StrSaveShare = "Share";
                DownloadOrShareMagazine();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10:
                // One permission is requested, so this loop normally runs once. A grant resumes
                // the stored action and a denial shows a toast.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        DownloadOrShareMagazine();
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Utils.showToastShort("Storage Permission Denied.", DialogForPopupDisplayImage.this);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The local copy is checked first, so an image saved by an earlier Save or Share is not
     * downloaded again.
     */
    private void DownloadOrShareMagazine() {
        File filenewApp = new File(LOCAL_PATH + "/" + filename);
        if (filenewApp.exists()) {
            if (StrSaveShare.equalsIgnoreCase("Save")) {
                try {
                    // setDataAndType below replaces the content URI given here, so the viewer
                    // opens the local file. The resolveActivity check avoids starting an Intent
                    // that no app can handle.
                    Intent intent = new Intent(Intent.ACTION_VIEW, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(Uri.fromFile(filenewApp), "image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Utils.showToastShort("No Default Gallery App Detect !", DialogForPopupDisplayImage.this);
                    }
                } catch (Exception e) {
                    Utils.showToastShort("Something Wrong !", DialogForPopupDisplayImage.this);
                }
            } else {
                ShareimageWithMagazineText(filenewApp, "Vision 360");
            }
        } else {
            // An empty URL, as after missing extras, downloads nothing and shows a toast.
            if (!download_url.equalsIgnoreCase("")) {
                CreateFolder();
                new DownloadAudioWithPlay().execute(download_url);
            } else {
                Utils.showToastShort("no attach Resume !", DialogForPopupDisplayImage.this);
            }
        }
    }

    private void ShareimageWithMagazineText(File filenewMagazine, String magazineName) {
        try {
            magazineName = magazineName + "\n";
            Uri uri = Uri.fromFile(filenewMagazine);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Vision 360");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, magazineName);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            Utils.showToastShort("Something Wrong !", DialogForPopupDisplayImage.this);
        }
    }

    /**
     * Writes the download to LOCAL_PATH/filename, the same path DownloadOrShareMagazine checks, so
     * a later tap reuses the file.
     */
    class DownloadAudioWithPlay extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user waits for the result.
            loading = ProgressDialog.show(DialogForPopupDisplayImage.this, "", "Downloading Image...", false, false);
        }

        @Override
        protected String doInBackground(String... f_url) {
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(download_url);
                // This first connection only supplies the content length. url.openStream below
                // opens a second connection for the body.
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();

                input = new BufferedInputStream(url.openStream(), 8192);

                output = new FileOutputStream(LOCAL_PATH + "/" + filename);

                // Bytes are copied in 1024-byte chunks through an 8192-byte buffered stream.
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percent is computed in long arithmetic before the cast, e.g. 2048 of
                    // 8192 bytes gives 204800 / 8192 = 25. onProgressUpdate does nothing with the
                    // value.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                return null;

            } catch (Exception e) {
                // Errors return null like success does. A partly written file is removed, so
                // onPostExecute decides by whether the file exists.
                Utils.closeQuietly(output);
                Utils.closeQuietly(input);
                new File(LOCAL_PATH + "/" + filename).delete();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String fileurl) {
            // The isShowing check dismisses the dialog only while it is still on screen.
            if (loading.isShowing()) loading.dismiss();
            File mFileImagePath = new File(LOCAL_PATH + "/" + filename);
            // Success is judged by the file existing; a failed download removes its file.
            if (mFileImagePath.exists()) {
                // This is the same branch as DownloadOrShareMagazine's existing-file case, run now
                // that the download is done.
                if (StrSaveShare.equalsIgnoreCase("Save")) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent2.setDataAndType(Uri.fromFile(mFileImagePath), "image/*");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent2.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent2);
                    } else {
                        Utils.showToastShort("No Default Gallery App Detect !", DialogForPopupDisplayImage.this);
                    }
                } else {
                    ShareimageWithMagazineText(mFileImagePath, "Vision 360");
                }
            } else {
                Utils.showToastShort("Something Wrong !", DialogForPopupDisplayImage.this);
            }
        }
    }
}
