/*
 * Runs one profile request per getUserInfo call as an AsyncTask. onPreExecute reads the stored
 * mobile and builds the Retrofit adapter on the UI thread. doInBackground makes the blocking call
 * off that thread. onPostExecute writes the reply into the same preferences and then calls the
 * listener back on the UI thread.
 */
package com.melrodor.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.listner.UserDetail;

import retrofit.RestAdapter;

/**
 * Fetches the signed-in member's profile by the stored mobile number, stores it in
 * "UserLogInPref" under the keys the sign-in writes, then tells the listener. The listener is
 * told after every fetch; a failed one leaves the stored values as they were.
 */
public class User {

    /**
     * This is the same file the sign-in uses. The mobile number is read from it before each
     * request, and the result is written back into it.
     */
    private final SharedPreferences prefUserLoginData;
    /**
     * The listener is read only when a task finishes, so one set after getUserInfo but before the
     * reply comes back is still called.
     */
    private UserDetail mUserDetail;

    public User(Context context) {
        // Uses the application context, so this object's preferences handle does not hold on to
        // the caller's context.
        prefUserLoginData = context.getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
    }

    public void setOnReceiveListener(UserDetail userDetail) {
        mUserDetail = userDetail;
    }

    public void getUserInfo() {
        // Every call starts a new task, so overlapping calls each send a request and each write
        // their own result.
        new GetUserInfo().execute();
    }

    /**
     * Not static, so each task holds its User while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetUserInfo extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        String StrUser_Mobile;

        @Override
        protected void onPreExecute() {
            // If no mobile is stored, the request is still sent, with an empty string.
            StrUser_Mobile = prefUserLoginData.getString("mobile", "");
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                // Sends the "user_info" action with the stored mobile. Any exception, network or
                // parsing, is logged and turned into a null result.
                return restAdapter.create(IApiMethods.class).GetUserInfo("user_info", StrUser_Mobile);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        protected void onPostExecute(Api_Model result) {
            // Only a non-null reply with msgcode "0" is written. Anything else keeps the old
            // values but still reaches the listener below.
            if (result != null && result.msgcode.equals("0")) {
                SharedPreferences.Editor editorUserLoginData = prefUserLoginData.edit();
                // Every entry writes to the same keys, so with several entries the last one wins.
                // Each pass commits on its own.
                for (Api_Model.user_detail user_detail1 : result.user_detail) {
                    editorUserLoginData.putString("userid", user_detail1.userID);
                    editorUserLoginData.putString("username", user_detail1.name);
                    editorUserLoginData.putString("email", user_detail1.email);
                    editorUserLoginData.putString("mobile", user_detail1.phone);
                    editorUserLoginData.putString("pincode", user_detail1.pincode);
                    editorUserLoginData.putString("image", user_detail1.image);
                    editorUserLoginData.putString("address", user_detail1.address);
                    editorUserLoginData.putString("gam", user_detail1.gam);
                    editorUserLoginData.putString("city", user_detail1.city);
                    editorUserLoginData.putString("state", user_detail1.state);
                    editorUserLoginData.putString("area", user_detail1.area);
                    editorUserLoginData.putString("b_date", user_detail1.birthdate);
                    editorUserLoginData.putString("gender", user_detail1.gender);
                    editorUserLoginData.putString("education", user_detail1.education);
                    editorUserLoginData.putString("married_status", user_detail1.married_status);
                    editorUserLoginData.putString("occupation", user_detail1.occupation);
                    editorUserLoginData.putString("blood_group", user_detail1.blood_group);
                    editorUserLoginData.putString("user_surname", user_detail1.user_surname);
                    editorUserLoginData.putString("display_mobile", user_detail1.display_mobile);
                    editorUserLoginData.putString("cast", user_detail1.cast);
                    editorUserLoginData.commit();
                }
            }
            // The listener is called after both success and failure, with no argument saying which
            // one it was.
            if (mUserDetail != null) {
                mUserDetail.onReceived();
            }
        }
    }
}
