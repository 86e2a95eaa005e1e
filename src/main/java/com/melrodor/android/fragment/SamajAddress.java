/*
 * Shows one samaj group's details, passed in through the fragment arguments, and lets the
 * signed-in user join it, leave it or share an invitation. onViewCreated reads the arguments and
 * the stored login preferences, fills the views and styles the join and leave buttons from
 * StrJoin. onClick routes each tap to a confirmation dialog, a profile prompt or a share intent. A
 * confirmed join or leave runs RegisterMemeberI, which calls the API, flips StrJoin on success and
 * restyles the buttons. The retry dialogs start that same task again, so StrJoin is the one piece
 * of state every path reads.
 */
package com.melrodor.android.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.MyProfileActivity;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import retrofit.RestAdapter;

/**
 * Handles clicks for its own join, leave and share rows, so one onClick switch serves all three.
 */
public class SamajAddress extends Fragment implements View.OnClickListener {

    TextView txtName,txtAddress,txtMobile,txtPhone,txtRegiNo,txtDescription,txtJoin,txtRemove;
    /**
     * Holds the group ID from the "ID" argument; RegisterMemeberI sends it as the group to join or
     * leave.
     */
    String DeleteAlbumId="";
    LinearLayout linearJoin,linearRemove,linearShare;
    /**
     * StrJoin is "Yes" when the user already belongs to the group; every other value, including
     * "No", counts as not joined.
     */
    String StrName,StrAddress,StrArea,StrCity,StrPinCode,StrMobile,StrPhone,StrRegiNo,StrDescription,StrJoin;
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    /**
     * Both start empty so the equality checks in onClick and the logging in RegisterMemeberI work
     * before preferences are read.
     */
    String StrUser_Mobile="",StrUser_blood_group="";
    ImageView imgJoin,imgRemove;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_samaj_address, container,false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before the setText calls below, or those calls would act on null
        // fields.
        FetchXMLId(view);

        // Mode 0 is private mode, so only this app reads the "UserLogInPref" file holding the
        // login data.
        prefUserLoginData=getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData=prefUserLoginData.edit();

        StrUser_Mobile=prefUserLoginData.getString("mobile","");
        StrUser_blood_group=prefUserLoginData.getString("blood_group","");

        // Assumes the caller supplied an arguments bundle with all these keys; a missing key
        // yields null for that field.
        StrName=getArguments().getString("Name");
        StrAddress=getArguments().getString("Address");
        StrArea=getArguments().getString("Area");
        StrCity=getArguments().getString("City");
        StrPinCode=getArguments().getString("PinCode");
        StrMobile=getArguments().getString("Mobile");
        StrPhone=getArguments().getString("Phone");
        StrRegiNo=getArguments().getString("RegiNo");
        StrDescription=getArguments().getString("Description");
        StrJoin=getArguments().getString("join");
        DeleteAlbumId=getArguments().getString("ID");

        txtName.setText(StrName);
        // Builds a three-line address, e.g. address "A", area "B", city "C", pin "P" gives "A\nB,
        // C,\nP".
        txtAddress.setText(StrAddress+"\n"+StrArea+", "+StrCity+",\n"+StrPinCode);
        txtMobile.setText(StrMobile);
        txtPhone.setText(StrPhone);
        txtRegiNo.setText(StrRegiNo+"  (Registration No.)");
        txtDescription.setText(StrDescription);

        // When joined, the join row is greyed (#999999 with textSub) and the leave row is active
        // (black with colorPrimaryDark); otherwise the other way round. onPostExecute repeats this
        // styling.
        if (StrJoin.equalsIgnoreCase("Yes")) {
            txtJoin.setTextColor(Color.parseColor("#999999"));
            imgJoin.setColorFilter(getResources().getColor(R.color.textSub));
            txtRemove.setTextColor(Color.parseColor("#000000"));
            imgRemove.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
        }else {
            txtJoin.setTextColor(Color.parseColor("#000000"));
            imgJoin.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
            txtRemove.setTextColor(Color.parseColor("#999999"));
            imgRemove.setColorFilter(getResources().getColor(R.color.textSub));
        }

        linearJoin.setOnClickListener(this);
        linearRemove.setOnClickListener(this);
        linearShare.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the blood group so that a value saved in MyProfileActivity, opened from the
        // profile prompt, counts as soon as the user returns here.
        StrUser_blood_group=prefUserLoginData.getString("blood_group","");
    }

    private void FetchXMLId(View view) {
        txtName=(TextView)view.findViewById(R.id.txtName);
        txtAddress=(TextView)view.findViewById(R.id.txtAddress);
        txtMobile=(TextView)view.findViewById(R.id.txtMobile);
        txtPhone=(TextView)view.findViewById(R.id.txtPhone);
        txtRegiNo=(TextView)view.findViewById(R.id.txtRegiNo);
        txtDescription=(TextView)view.findViewById(R.id.txtDescription);
        linearJoin=(LinearLayout)view.findViewById(R.id.linearJoin);
        linearRemove=(LinearLayout)view.findViewById(R.id.linearRemove);
        linearShare=(LinearLayout)view.findViewById(R.id.linearShare);
        txtJoin=(TextView)view.findViewById(R.id.txtJoin);
        txtRemove=(TextView)view.findViewById(R.id.txtRemove);
        imgJoin=(ImageView)view.findViewById(R.id.imgJoin);
        imgRemove=(ImageView)view.findViewById(R.id.imgRemove);
    }

    //TAKE VIEW CLICK LISTENER HERE
    @Override
    public void onClick(View v) {
        // Tapping join while joined, or leave while not joined, does nothing, so each row acts
        // only in its active state.
        switch (v.getId()){
            case R.id.linearJoin:
                // Joining is only offered once the profile has a blood group
                if (!StrJoin.equalsIgnoreCase("Yes") && !StrUser_blood_group.equalsIgnoreCase("")) {
                    AlbumDeleteDialog(StrJoin);
                } else if (!StrJoin.equalsIgnoreCase("Yes")) {
                    CreateProfileUpdateDialog();
                }
                break;
            case R.id.linearRemove:
                if (StrJoin.equalsIgnoreCase("Yes")) {
                    AlbumDeleteDialog(StrJoin);
                }
                break;
            case R.id.linearShare:
                // Sharing works in either join state.
                ShareInvitationJointosamaj();
                break;
        }
    }

    /**
     * Shows a custom prompt asking the user to update their profile; OK opens MyProfileActivity,
     * while close and cancel only dismiss it.
     */
    private void CreateProfileUpdateDialog() {
        try {
            //TAKE AlertDialog Builder here
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_profile_updates, null);
            builder.setView(view);

            final AlertDialog alertDialog = builder.create();
            // Not cancelable, so the user must choose one of the three buttons to leave the
            // dialog.
            alertDialog.setCancelable(false);
            alertDialog.show();

            TextView txtDialogCancel=(TextView)view.findViewById(R.id.txtDialogCancel);
            TextView txtDialogOk=(TextView)view.findViewById(R.id.txtDialogOk);
            LinearLayout linearClose=(LinearLayout)view.findViewById(R.id.linearClose);

            linearClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            txtDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Dismissing first keeps the dialog from staying on screen behind the new
                    // activity.
                    startActivity(new Intent(getActivity(), MyProfileActivity.class));
                }
            });
            txtDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // Making the window background transparent lets the layout's own shape show instead of
            // the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            // Any failure while building the dialog is logged with the "1" suffix and no dialog
            // appears.
            Log.e("Error",e.getMessage()+"      1");
        }
    }

    private void ShareInvitationJointosamaj() {
        try {
            // The message is the app's share string plus a store link built from this app's
            // package name.
            String shareBody=getResources().getString(R.string.app_share_message) + "\n\n" + "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName()+"\n\n";
            Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.logo)).getBitmap();
            // Saves the logo into the shared media store to get a content URI another app can
            // read; if any step here throws, the catch below sends text only.
            String bitmapPath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap,"", null);
            Uri bitmapUri = Uri.parse(bitmapPath);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // Restricting the intent to one package means the chooser offers only that app.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Community Group");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser carries the logo image, subject and text together.
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }catch (Exception e){
            // Same text, subject and package, but as plain text with no image attached.
            String shareBody=getResources().getString(R.string.app_share_message) + "\n\n" + "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName()+"\n\n";
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Community Group");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }

    }

    /**
     * The parameter shadows the StrJoin field, so the wording follows the value passed in, which
     * is always the field's current value at the two call sites.
     */
    private void AlbumDeleteDialog(String StrJoin) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        // Each message has an English sentence, then a blank line and a second escaped-Unicode
        // sentence, both including the group name.
        if (StrJoin.equalsIgnoreCase("Yes")){
            builder.setMessage("Are you sure, you want to leave this " +StrName+" group?"+"\n\n"+"\u0ab6\u0ac1\u0a82 \u0aa4\u0aae\u0ac7 \u0a96\u0ab0\u0ac7\u0a96\u0ab0 "+StrName+" \u0a97\u0acd\u0ab0\u0ac1\u0aaa \u0aae\u0abe\u0a82\u0aa5\u0ac0 \u0aa8\u0ac0\u0a95\u0ab3\u0ab5\u0abe \u0aae\u0abe\u0a82\u0a97\u0acb \u0a9b\u0acb ? ");
        }else {
            builder.setMessage("Are you sure this group is related to you and you want to join "+StrName+ " ?"+ "\n\n" +"\u0ab6\u0ac1\u0a82 \u0aa4\u0aae\u0ac7 \u0a96\u0ab0\u0ac7\u0a96\u0ab0 "+StrName+" \u0a97\u0acd\u0ab0\u0ac1\u0aaa \u0ab8\u0abe\u0aa5\u0ac7 \u0ab8\u0a82\u0a95\u0ab3\u0abe\u0aaf\u0ac7\u0ab2\u0abe \u0a9b\u0acb \u0a85\u0aa8\u0ac7 \u0aa4\u0aae\u0ac7 \u0a86 \u0a97\u0acd\u0ab0\u0ac1\u0aaa \u0aae\u0abe\u0a82 \u0a9c\u0acb\u0aa1\u0ab5\u0abe \u0aae\u0abe\u0a82\u0a97\u0acb \u0a9b\u0acb ?");
        }
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.hideKeyboard(getActivity());
                // The network is checked before the task starts; if offline, the no-data dialog
                // offers a retry instead.
                if (Utils.isNetworkAvailable(getActivity())){
                    new RegisterMemeberI().execute();
                }else {
                    ShowNodatFoundDialog();
                }
                // The confirmation closes whichever branch ran, so the progress or retry dialog
                // replaces it.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    //AsyncTask that joins or leaves the samaj
    private class RegisterMemeberI extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        /**
         * Created as a field initializer, so the progress dialog appears when the task object is
         * constructed, before onPreExecute; it is not cancelable.
         */
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
        String StrJoinType="";
        @Override
        protected void onPreExecute() {
            // The action is chosen from the state before the call: "Yes" sends "UNJOIN", anything
            // else sends "JOIN".
            if (StrJoin.equalsIgnoreCase("Yes")) {
                StrJoinType="UNJOIN";
            }else{
                StrJoinType="JOIN";
            }
            Log.e("joinsamaj","joinsamaj");
            Log.e("StrUser_Mobile",StrUser_Mobile);
            Log.e("DeleteAlbumId",DeleteAlbumId);
            Log.e("StrJoinType",StrJoinType);
            // The adapter is built on the main thread in onPreExecute and used from
            // doInBackground.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                IApiMethods methods = restAdapter.create(IApiMethods.class);
                // Sends the action name "joinsamaj", the user's mobile number, the group ID and
                // the join type, and returns the parsed Api_Model.
                return methods.AddSamajMemberRegistration("joinsamaj", StrUser_Mobile, DeleteAlbumId,StrJoinType);
            } catch (Exception ex) {
                Log.i("exception e", ex.toString());
                // Any network or parsing error becomes null, which onPostExecute treats as a
                // reason to offer a retry.
                return null;
            }
        }
        @Override
        protected void onPostExecute(Api_Model response) {
            // Dismissed first so it never stays on screen, whichever result follows.
            loading.dismiss();

            if (response == null) {
                ShowRetryDialog();
            }else {
                // msgcode "0" means success; only then does the local join state change.
                if (response.msgcode.equals("0")) {
                    Utils.showToastShort(response.message, getActivity());

                    // Toggles StrJoin, e.g. "No" becomes "Yes" after a successful JOIN, so the
                    // next tap on the leave row sends UNJOIN.
                    if (StrJoin.equalsIgnoreCase("Yes")) {
                        StrJoin="No";
                    } else {
                        StrJoin="Yes";
                    }
                    // Restyles the rows from the new StrJoin, the same way onViewCreated does.
                    if (StrJoin.equalsIgnoreCase("Yes")) {
                        txtJoin.setTextColor(Color.parseColor("#999999"));
                        imgJoin.setColorFilter(getResources().getColor(R.color.textSub));
                        txtRemove.setTextColor(Color.parseColor("#000000"));
                        imgRemove.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                    }else {
                        txtJoin.setTextColor(Color.parseColor("#000000"));
                        imgJoin.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        txtRemove.setTextColor(Color.parseColor("#999999"));
                        imgRemove.setColorFilter(getResources().getColor(R.color.textSub));

                    }
                } else {
                    // On a non-zero code the server message is shown and StrJoin and the styling
                    // stay as they were.
                    Utils.showToastShort(response.message, getActivity());
                }
            }

        }
    }

    //If no internect found
    private void ShowNodatFoundDialog() {
        // Shown when the device is offline; any exception while building it ends the method
        // without showing a dialog.
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            // Touches outside do not close it, so the user has to press the retry button.
            dialog.setCanceledOnTouchOutside(false);

            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry checks the network again: online starts a fresh task, offline opens a
                    // new copy of this dialog; either way the current one is dismissed.
                    if (Utils.isNetworkAvailable(getActivity())){
                        new RegisterMemeberI().execute();
                    }else {
                        ShowNodatFoundDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch(Exception e){
        }
    }

    /**
     * Shown when the task returned null, offering cancel or retry.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            // Unlike the offline dialog, this one can be closed by touching outside, as well as by
            // its cancel button.
            dialog.setCanceledOnTouchOutside(true);

            TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //Retry here
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry starts a new RegisterMemeberI, with its own progress dialog, when
                    // online, or reopens this dialog when offline, after which the current dialog
                    // is dismissed.
                    if (Utils.isNetworkAvailable(getActivity())){
                        new RegisterMemeberI().execute();
                    }else {
                        ShowRetryDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch(Exception e){
        }
    }
}
