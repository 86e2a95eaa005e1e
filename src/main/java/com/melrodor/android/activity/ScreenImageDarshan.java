/*
 * Shows one image from a URL passed in the launching intent and lets the user save it to a local
 * folder or share it. The image is displayed through the application's image loader. The Save and
 * Share menu actions both record the chosen mode in StrSaveShare, make sure storage-write
 * permission is granted and then call DownloadOrShareMagazine. That method reuses a file already
 * in LOCAL_PATH that has the URL's last path segment as its name, or downloads the file first on a
 * background task whose onPostExecute performs the same open-or-share step.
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

public class ScreenImageDarshan extends AppCompatActivity {

    ImageView imgMainImage;
    String SrImageUrl = "";
    /**
     * Progress dialog shown by the download task in onPreExecute and dismissed in its
     * onPostExecute; it is kept on the activity so both callbacks reach the same instance.
     */
    ProgressDialog loading;
    /**
     * Last path segment of the image URL, used as the file name under LOCAL_PATH. Both the
     * existence check and the download write use it, so any file with that name counts as already
     * downloaded.
     */
    String filename = "";
    /**
     * Copy of the image URL that the download task reads directly; an empty value makes
     * DownloadOrShareMagazine show a toast instead of starting a download.
     */
    String download_url = "";
    final String LOCAL_PATH = AppConstant.PATH_MAIN_KHODALDHAM;
    final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 7;
    int ImageOfferId;
    /**
     * Mode chosen by the last menu action, either "Save" or "Share". It is set before the
     * permission request and read later in the permission callback and in the download task's
     * onPostExecute, so it must be assigned before either path runs.
     */
    String StrSaveShare = "Save";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_screen_view);

        imgMainImage = (ImageView) findViewById(R.id.imgMainImage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.largeTool);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Without extras the activity shows a toast, goes back to MainActivity and returns before
        // touching the image loader.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            SrImageUrl = extras.getString("ImageURL");
        } else {
            Utils.showToastShort("Something Went Wrong !", ScreenImageDarshan.this);
            onBackPressed();
            return;
        }

        // The application object is cast to TheDezine, whose image loader shows the image with the
        // options below, including memory and disk caching.
        TheDezine app = ((TheDezine) getApplicationContext());
        DisplayImageOptions options = getImageOptions();
        app.getImageLoader().displayImage(SrImageUrl, imgMainImage, options);

        download_url = SrImageUrl;

        filename = download_url.substring(download_url.lastIndexOf('/') + 1);
    }

    /**
     * Images are cached in memory and on disk and rotated according to their EXIF orientation. The
     * loader drawable is shown while loading, for an empty URI and on failure. Decoding uses
     * RGB_565, which takes 2 bytes per pixel instead of 4 and drops alpha.
     */
    public DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.loader)
                .showImageForEmptyUri(R.drawable.loader)
                .showImageOnFail(R.drawable.loader)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Creates LOCAL_PATH with any missing parent directories; called just before a download so
     * FileOutputStream has a folder to write into.
     */
    private void CreateFolder() {
        File file = new File(LOCAL_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_screen, menu);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_action_save) {
            StrSaveShare = "Save";
            // Both actions need storage write permission; without it the work is postponed until
            // onRequestPermissionsResult reports a grant for request code 10.
            if (ContextCompat.checkSelfPermission(ScreenImageDarshan.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                DownloadOrShareMagazine();
            }
            return true;
        } else if (id == R.id.menu_action_share) {
            // Same path as Save; only the mode string differs, and it decides the final step once
            // the file exists.
            StrSaveShare = "Share";
            if (ContextCompat.checkSelfPermission(ScreenImageDarshan.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                DownloadOrShareMagazine();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 10, used by both menu actions, is handled here; other codes go to the
        // superclass.
        switch (requestCode) {
            case 10: {
                // Each granted entry starts the save or share; only one permission is requested,
                // so this runs at most once per result. An empty result array, as when the request
                // is interrupted, does nothing.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        DownloadOrShareMagazine();
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Utils.showToastShort("Storage Permission Denied.", ScreenImageDarshan.this);
                    }
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity and finishes this activity.
        Intent intent = new Intent(ScreenImageDarshan.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Open-or-share step for the current StrSaveShare mode. If the file already exists under
     * LOCAL_PATH it is used directly without downloading. Otherwise the folder is created and
     * DownloadAudioWithPlay fetches the file, and its onPostExecute repeats this same branch on
     * the new file.
     */
    private void DownloadOrShareMagazine() {
        File file = new File(LOCAL_PATH + "/" + filename);
        if (file.exists()) {
            if (StrSaveShare.equalsIgnoreCase("Save")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, "image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Utils.showToastShort("No Default Gallery App Detect !", this);
                    }
                } catch (Exception e) {
                    Utils.showToastShort("Something Wrong !", this);
                }
            } else {
                ShareimageWithMagazineText(file, "Vision 360");
            }
        } else {
            if (!download_url.equalsIgnoreCase("")) {
                CreateFolder();
                new DownloadAudioWithPlay().execute(download_url);
            } else {
                Utils.showToastShort("no attach File !", ScreenImageDarshan.this);
            }
        }
    }

    /**
     * Downloads download_url into LOCAL_PATH/filename while a non-cancelable progress dialog is
     * shown, then opens or shares the file on the UI thread.
     */
    class DownloadAudioWithPlay extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = ProgressDialog.show(ScreenImageDarshan.this, "", "Downloading Image...", false, false);
        }

        @Override
        protected String doInBackground(String... f_url) {
            InputStream input = null;
            OutputStream output = null;
            try {
                // Reads the download_url field; execute is called with the same value, so the
                // varargs argument is not needed here.
                URL url = new URL(download_url);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The length comes from the first connection; the bytes are read through a second
                // stream opened by url.openStream. getContentLength returns -1 when the server
                // sends no length.
                int lenghtOfFile = connection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(LOCAL_PATH + "/" + filename);
                byte data[] = new byte[1024];
                long total = 0;
                while (true) {
                    int count = input.read(data);
                    if (count == -1) {
                        break;
                    }
                    total += count;
                    // Percent done, e.g. 4096 of 16384 bytes gives 25. onProgressUpdate is empty,
                    // so these values are not displayed.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // On any failure both streams are closed and the partial file is deleted, so a
                // later existence check won't reuse a truncated image.
                Utils.closeQuietly(output);
                Utils.closeQuietly(input);
                new File(LOCAL_PATH + "/" + filename).delete();
            }
            // A failed download removes its partly written file. onPostExecute decides what to
            // do by checking whether the file exists.
            return null;
        }

        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            try {
                // Any exception from dismissing the dialog is ignored so the file handling below
                // still runs.
                if (loading.isShowing())
                    loading.dismiss();
            } catch (Exception e) {
            }
            // The file's presence is the only success signal, since doInBackground always returns
            // null. The file exists only if the download completed or an earlier copy was already
            // there.
            File file = new File(LOCAL_PATH + "/" + filename);
            if (file.exists()) {
                if (StrSaveShare.equalsIgnoreCase("Save")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, "image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Utils.showToastShort("No Default Gallery App Detect !", ScreenImageDarshan.this);
                    }
                } else {
                    ShareimageWithMagazineText(file, "Vision 360");
                }
            } else {
                Utils.showToastShort("Something Wrong !", ScreenImageDarshan.this);
            }
        }
    }

    private void ShareimageWithMagazineText(File imageName, final String message) {
        try {
            String shareBody = message + "\n";
            final Uri uri = Uri.fromFile(imageName);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Vision 360");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            Utils.showToastShort("Something Wrong !", ScreenImageDarshan.this);
        }
    }
}
