/*
 * Shows one job posting's company details and lets the user email the company, open its website,
 * or email the company the resume whose details are kept in the "UserJobseeker" preferences.
 * onCreate prepares storage folders (directly below API 23, otherwise after a runtime permission
 * request), binds the views, derives the resume's download URL and local file name, and fills the
 * views from the posting passed in the intent. A tap on txtMsg attaches the resume file from
 * LOCAL_PATH if it is there; otherwise DownloadAudioWithPlay saves it there on a background thread
 * and then opens the same email chooser. The click handler and the task share filename,
 * download_url, the subject and body fields, and the loading dialog.
 */
package com.melrodor.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.model.FragmentForJobSeekerListtData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobSeekerDetailView extends AppCompatActivity implements View.OnClickListener {

    TextView txtMsg;
    /**
     * Resume values read from preferences in onCreate; StrFileUrl is the remote resume address,
     * and StrJobDesciption is built as experience, skill and title joined by dashes.
     */
    String StrPrefjob_file,StrPrefjob_name,StrPrefjob_exp,StrPrefjob_skill,StrPrefjob_tital,StrFileUrl,StrJobSubject,StrJobDesciption;
    SharedPreferences prefUserJobSeeker;
    SharedPreferences.Editor editorUserJobSeeker;
    TextView txtjobTital,txtjobArea,txtIndustry,txtExperiance,txtLocaion,txtCompanyDescription,txtJobDesc;
    TextView txtContactPerson,txtMobileNo,txtCompanyName,txtAddress,txtCity,txtArea,txtPinCode,txtEmail,txtWebSite;
    LinearLayout linerMail,linerWrbSite;
    /**
     * Used both as the intent extra key for the posting and as the shared-element transition name.
     */
    public static final String EXTRA_OBJC = "com.app.sample.news.EXTRA_OBJC";
    /**
     * Starts true and is set false once the read-storage rationale is no longer offered; after
     * that a denied result stops asking again.
     */
    boolean IsAllowAgin = true;
    /**
     * Folder the resume is downloaded into and looked up in, as LOCAL_PATH + "/" + filename.
     */
    final String LOCAL_PATH = AppConstant.PATH_MAIN_KHODALDHAM;
    FragmentForJobSeekerListtData mFragmentForJobSeekerListtData;
    ProgressDialog loading;
    /**
     * Request code matched in onRequestPermissionsResult to handle the storage request.
     */
    final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS=7;
    /**
     * Last path segment of the resume URL, or empty when no URL is stored; set in onCreate.
     */
    String filename="";
    String download_url="";

    /**
     * Starts this screen with the posting as an extra and a shared-element transition from
     * transitionImage; onCreate reads it back with getSerializableExtra, so the item has to travel
     * as a Serializable.
     */
    public static void navigate(AppCompatActivity activity, View transitionImage, FragmentForJobSeekerListtData item) {
        Intent intent = new Intent(activity, JobSeekerDetailView.class);
        intent.putExtra(EXTRA_OBJC, item);
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(activity, transitionImage, EXTRA_OBJC);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }
    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobseeker_details_view);
        // Gives the content root the same transition name used in navigate so the shared-element
        // animation has a target.
        ViewCompat.setTransitionName(findViewById(android.R.id.content), EXTRA_OBJC);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        prefUserJobSeeker = getApplicationContext().getSharedPreferences("UserJobseeker", MODE_PRIVATE);
        editorUserJobSeeker = prefUserJobSeeker.edit();
        getSupportActionBar().setTitle("Company Details");

        // Storage permissions are requested at runtime from API 23; on older versions they are
        // granted at install, so the folders are made at once.
        if (Build.VERSION.SDK_INT >= 23) {
            insertDummyContactWrapper();
        }else{
            File mFolder = new File(AppConstant.PATH_KHODALDHAMTEMP);
            if (!mFolder.exists()) {
                mFolder.mkdirs();
            }
            File mFolder_camera = new File(AppConstant.PATH_KHODALDHAMTEMP_CAMERA);
            if (!mFolder_camera.exists()) {
                mFolder_camera.mkdirs();
            }
            CreateFolder();
        }
        FetchXMlID();
        StrPrefjob_file = prefUserJobSeeker.getString("job_file","");
        StrPrefjob_name = prefUserJobSeeker.getString("job_name","");
        StrPrefjob_exp = prefUserJobSeeker.getString("job_exp","");
        StrPrefjob_skill = prefUserJobSeeker.getString("job_skill","");
        StrPrefjob_tital = prefUserJobSeeker.getString("job_tital","");
        // The stored job file value is used unchanged as the download address.
        StrFileUrl = StrPrefjob_file;
        StrJobSubject = StrPrefjob_tital;
        StrJobDesciption = StrPrefjob_exp+"  - "+StrPrefjob_skill+" -  "+StrPrefjob_tital;
        // The posting must be in the intent; every setText call below reads from it.
        mFragmentForJobSeekerListtData = (FragmentForJobSeekerListtData) getIntent().getSerializableExtra(EXTRA_OBJC);
        if (!StrFileUrl.equalsIgnoreCase("")) {
            String filenameWithoutExtension = StrFileUrl.substring(StrFileUrl.lastIndexOf('/')+1);
            download_url = StrFileUrl;
            filename =  filenameWithoutExtension;
        }else{
            download_url = "";
            filename =  "";
        }

        txtjobTital.setText(mFragmentForJobSeekerListtData.getAddjob_tital());
        txtjobArea.setText(mFragmentForJobSeekerListtData.getCompany_are());
        txtIndustry.setText(mFragmentForJobSeekerListtData.getAddjob_category());
        txtExperiance.setText(mFragmentForJobSeekerListtData.getAddjob_exp());
        txtLocaion.setText(mFragmentForJobSeekerListtData.getAddjob_location());
        txtCompanyDescription.setText(mFragmentForJobSeekerListtData.getCompany_desc());
        txtJobDesc.setText(mFragmentForJobSeekerListtData.getAddjob_desc());
        txtContactPerson.setText(mFragmentForJobSeekerListtData.getAddjob_contact());
        txtMobileNo.setText(mFragmentForJobSeekerListtData.getAddjob_phone());
        txtCompanyName.setText(mFragmentForJobSeekerListtData.getCompany_name());
        txtAddress.setText(mFragmentForJobSeekerListtData.getCompany_address());

        // An empty state shows only the city; otherwise both are joined, e.g. "Pune, Maharashtra".
        if(mFragmentForJobSeekerListtData.getCompany_state().isEmpty()){
            txtCity.setText(mFragmentForJobSeekerListtData.getCompany_city());
        }else{
            txtCity.setText(mFragmentForJobSeekerListtData.getCompany_city()+", "+mFragmentForJobSeekerListtData.getCompany_state());
        }

        txtArea.setText(mFragmentForJobSeekerListtData.getCompany_are());
        txtPinCode.setText(mFragmentForJobSeekerListtData.getCompany_pincode());
        txtEmail.setText(mFragmentForJobSeekerListtData.getCompany_email());
        txtWebSite.setText(mFragmentForJobSeekerListtData.getCompany_website());

        // All three clicks go to onClick, which switches on the view id.
        linerMail.setOnClickListener(this);
        linerWrbSite.setOnClickListener(this);
        txtMsg.setOnClickListener(this);

    }


    /**
     * Gathers the storage permissions not yet held and asks for all of them in one request; when
     * both are already held it only creates LOCAL_PATH.
     */
    @TargetApi(23)
    private void insertDummyContactWrapper() {
        List<String> permissionsNeeded = new ArrayList<>();
        List<String> permissions = new ArrayList<>();
        if (addPermission(permissions,Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Read Storage");
        }
        if (addPermission(permissions,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Write Storage");
        }
        if (permissions.size() > 0) {
            requestPermissions(permissions.
                    toArray(new String[permissions.size()]),REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }else {
            CreateFolder();
        }
    }

    /**
     * Adds the permission to the list when it is not granted (PERMISSION_GRANTED is 0) and returns
     * true only if no rationale is due; a granted permission gives false and is not added.
     */
    @TargetApi(23)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) !=0) {
            permissionsList.add(permission);
            return !shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull  String permissions[],@NonNull int[]grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Both permissions start as granted so one missing from the result arrays does not
                // count as denied; e.g. an empty result, as after a cancelled request, leaves both
                // granted.
                Map<String, Integer> perms= new HashMap<>();
                // READ_EXTERNAL_STORAGE exists as a permission from API 16.
                if (Build.VERSION.SDK_INT >= 16) {
                    perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                }
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i=0; i< permissions.length; i++) {
                    // grantResults is parallel to permissions, so index i gives the result for
                    // permissions[i].
                    perms.put(permissions[i],grantResults[i]);
                }
                if((perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        && (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    // Same folder setup as the pre-API-23 branch of onCreate, run only once both
                    // permissions are granted.
                    File mFolder = new File(AppConstant.PATH_KHODALDHAMTEMP);
                    if (!mFolder.exists()) {
                        mFolder.mkdirs();
                    }
                    File mFolder_camera = new File(AppConstant.PATH_KHODALDHAMTEMP_CAMERA);
                    if (!mFolder_camera.exists()) {
                        mFolder_camera.mkdirs();
                    }
                    CreateFolder();
                } else {
                    // After a denial this returns false when the system will no longer prompt, so
                    // the user is sent to settings through the dialog instead of being asked
                    // again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE)){
                        IsAllowAgin = false;
                        CReteWhyDialog();
                    }
                    if(IsAllowAgin){
                        insertDummyContactWrapper();
                    }

                }
            }
            break;
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * mkdirs also creates missing parent folders; its result is not checked.
     */
    private void CreateFolder (){
        File folder = new File(LOCAL_PATH);
        if(!folder.exists()){
            folder.mkdirs();
        }
    }

    /**
     * Explains the missing permission; tapping its bottom text opens this app's system settings
     * page and finishes the activity, so the screen must be opened again afterwards.
     */
    private void CReteWhyDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_login_no_permission);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            TextView txtDialogBottomText = (TextView) dialog.findViewById(R.id.txtDialogBottomText);
            txtDialogBottomText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // NEW_TASK starts the settings screen in its own task.
                    appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    JobSeekerDetailView.this.startActivity(appSettingsIntent);
                    dialog.dismiss();
                    JobSeekerDetailView.this.finish();
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since findViewById needs the inflated layout, and before
     * onCreate fills the views.
     */
    private void FetchXMlID(){
        txtjobTital = (TextView)findViewById(R.id.txtjobTital);
        txtjobArea = (TextView)findViewById(R.id.txtjobArea);
        txtIndustry = (TextView)findViewById(R.id.txtIndustry);
        txtExperiance = (TextView)findViewById(R.id.txtExperiance);
        txtLocaion = (TextView)findViewById(R.id.txtLocaion);
        txtCompanyDescription = (TextView)findViewById(R.id.txtCompanyDescription);
        txtJobDesc = (TextView)findViewById(R.id.txtJobDesc);
        txtContactPerson = (TextView)findViewById(R.id.txtContactPerson);
        txtMobileNo = (TextView)findViewById(R.id.txtMobileNo);
        txtCompanyName = (TextView)findViewById(R.id.txtCompanyName);
        txtAddress = (TextView)findViewById(R.id.txtAddress);
        txtCity = (TextView)findViewById(R.id.txtCity);
        txtArea = (TextView)findViewById(R.id.txtArea);
        txtPinCode = (TextView)findViewById(R.id.txtPinCode);
        txtEmail = (TextView)findViewById(R.id.txtEmail);
        txtWebSite = (TextView)findViewById(R.id.txtWebSite);
        txtMsg = (TextView)findViewById(R.id.txtMsg);
        linerMail = (LinearLayout)findViewById(R.id.linerMail);
        linerWrbSite = (LinearLayout)findViewById(R.id.linerWrbSite);

    }
    /**
     * Image loading options that cache in memory and on disk, honour EXIF orientation, show the
     * loader drawable while loading, for an empty URI and on failure, and decode as RGB_565 (2
     * bytes per pixel instead of 4).
     */
    public com.nostra13.universalimageloader.core.DisplayImageOptions getImageOptions() {
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.loader)
                .showImageForEmptyUri(R.drawable.loader)
                .showImageOnFail(R.drawable.loader)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's up arrow behaves like the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtMsg:
                // A copy already downloaded earlier is reused instead of fetched again.
                File fileUrl = new File(LOCAL_PATH+"/"+filename);
                if (fileUrl.exists()) {
                    Uri path = Uri.fromFile(fileUrl);
                    //Open Msg OR Mail Application
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", mFragmentForJobSeekerListtData.getCompany_email(), null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, StrJobSubject);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, path);
                    emailIntent.putExtra(Intent.EXTRA_TEXT,StrJobDesciption);
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));

                }else {
                    // With no local copy, the resume is downloaded when a URL is known; the
                    // chooser then opens from onPostExecute.
                    if (!download_url.equalsIgnoreCase("")) {
                        new DownloadAudioWithPlay().execute(download_url);
                    } else {
                        Utils.showToastShort("no attach Resume !",this);
                    }
                }
                break;

            case R.id.linerMail:
                // Emails the company without an attachment, using the posting's title as subject
                // and its description as body.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", mFragmentForJobSeekerListtData.getCompany_email(), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, mFragmentForJobSeekerListtData.getAddjob_tital() );
                emailIntent.putExtra(Intent.EXTRA_TEXT,mFragmentForJobSeekerListtData.getAddjob_desc() );
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;

            case R.id.linerWrbSite:
                if(!mFragmentForJobSeekerListtData.getCompany_website().equalsIgnoreCase("")){
                    String url = "";
                    if (mFragmentForJobSeekerListtData.getCompany_website().startsWith("http://") ||
                            mFragmentForJobSeekerListtData.getCompany_website().startsWith("https://")) {
                        url = mFragmentForJobSeekerListtData.getCompany_website();
                    }else{
                        url = "http://"+mFragmentForJobSeekerListtData.getCompany_website();
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
                break;
        }

    }

    /**
     * Downloads the resume from the download_url field into LOCAL_PATH under filename, then opens
     * the email chooser with it attached; the progress dialog cannot be cancelled, so the screen
     * stays blocked until the task ends.
     */
    class DownloadAudioWithPlay extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            loading = ProgressDialog.show(JobSeekerDetailView.this, "", "Downloading Resume...",
                    false, false);
        }
        @Override
        protected String doInBackground(String... urls) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(download_url);
                // The connection is opened only to read the content length; the bytes come from a
                // separate stream from url.openStream.
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(LOCAL_PATH+"/"+filename);
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {

                    total += count;
                    // Percent done, e.g. 512 of 2048 bytes gives 25.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();

            } catch (Exception e) {
                e.printStackTrace();
                // A failed download deletes the partial file so the existence checks in
                // onPostExecute and onClick do not treat it as a complete resume.
                new File(LOCAL_PATH+"/"+filename).delete();
            } finally {
                // Both streams are closed on success and on failure.
                Utils.closeQuietly(output);
                Utils.closeQuietly(input);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String unused) {
            // Guarded because the dialog may fail to dismiss, for example once the activity's
            // window is gone.
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Success is judged only by whether the file exists after the download.
            File fileUrl = new File(LOCAL_PATH+"/"+filename);
            if (fileUrl.exists()) {
                Uri path = Uri.fromFile(fileUrl);
                //Open Msg OR Mail Application
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", mFragmentForJobSeekerListtData.getCompany_email(), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, StrJobSubject);
                emailIntent.putExtra(Intent.EXTRA_STREAM, path);
                emailIntent.putExtra(Intent.EXTRA_TEXT,StrJobDesciption);
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            } else {
                // Shown when the download left no file.
                Utils.showToastShort("Resume download failed !", JobSeekerDetailView.this);
            }
        }
    }
}
