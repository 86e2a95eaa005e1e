/*
 * Lets a user create or edit a job posting. The user fills a form with title, description, email
 * and contact, and once every field is non-empty an AsyncTask sends it through a Retrofit call
 * along with the stored mobile number. When JobForAllActivity flags an edit, the form is prefilled
 * from that activity's static jobLists at ModelPOS, and the job's id is kept in reqID so the same
 * call carries it. On a success reply the form is reset and the host, reached as a GlobalListener,
 * is told "Post".
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.JobForAllActivity;
import com.melrodor.android.model.JobList;
import com.melrodor.android.util.GlobalListener;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;

import retrofit.RestAdapter;

public class JobPostForAllFragment extends Fragment {
    View view;
    GlobalListener mCallback;
    /**
     * Hosting activity, taken in onCreateView and used for every toast and the progress dialog.
     */
    Activity context;
    /**
     * Both come from "UserLogInPref"; a missing key gives "".
     */
    String StrUser_Mobile = "", UserId;
    SharedPreferences.Editor editorUserLoginData;
    SharedPreferences prefUserLoginData;
    Button btnPost;
    TextInputEditText etTitle, etDesc, etEmail, etContact;
    /**
     * Empty for a new posting; holds the edited job's id after SetAddYourCompanyData; sent
     * unchanged with every request and cleared again after a successful post.
     */
    String reqID = "";
    ProgressDialog progressDialog;
    /**
     * Snapshot of the form text taken on each click; the background task reads these fields rather
     * than the views.
     */
    String Title, Desc, Email, Contact;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement GlobalListener, mCallback stays null and
            // onPostExecute skips the success callback.
            mCallback = (GlobalListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // Nulled so a post that finishes after detaching finds no callback to call.
        mCallback = null;
        super.onDetach();
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_job_post_for_all, container, false);
        context = getActivity();
        // Mode 0 is private mode.
        prefUserLoginData = context.getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();

        StrUser_Mobile = prefUserLoginData.getString("mobile", "");
        UserId = prefUserLoginData.getString("userid", "");

        etTitle = (TextInputEditText) view.findViewById(R.id.etTitle);
        etDesc = (TextInputEditText) view.findViewById(R.id.etDesc);
        etEmail = (TextInputEditText) view.findViewById(R.id.etEmail);
        etContact = (TextInputEditText) view.findViewById(R.id.etContact);
        btnPost = (Button) view.findViewById(R.id.btnPost);
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Title = etTitle.getText().toString();
                Desc = etDesc.getText().toString();
                Email = etEmail.getText().toString();
                Contact = etContact.getText().toString();
                // Fields are checked in order and only the first empty one is reported; e.g. with
                // title and email both empty only "Please enter title!" shows and nothing is sent.
                // Text made only of spaces passes.
                if (Title.equals("")) {
                    Toast.makeText(context, "Please enter title!", Toast.LENGTH_SHORT).show();
                } else if (Desc.equals("")) {
                    Toast.makeText(context, "Please enter description!", Toast.LENGTH_SHORT).show();
                } else if (Email.equals("")) {
                    Toast.makeText(context, "Please enter email!", Toast.LENGTH_SHORT).show();
                } else if (Contact.equals("")) {
                    Toast.makeText(context, "Please enter contact!", Toast.LENGTH_SHORT).show();
                } else
                    new InsertJob().execute();

            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false until the fragment is added with a view, so the edit fields are never
        // touched before they exist.
        if (this.isVisible()) {
            if (JobForAllActivity.jobLists.size() > 0 && JobForAllActivity.IsEditJob)
                SetAddYourCompanyData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the same prefill as setUserVisibleHint; because SetAddYourCompanyData clears
        // IsEditJob, whichever runs first fills the form and the other does nothing.
        if (JobForAllActivity.jobLists.size() > 0 && JobForAllActivity.IsEditJob)
            SetAddYourCompanyData();
    }

    private void SetAddYourCompanyData() {
        // Callers only check that jobLists is non-empty, so ModelPOS must already be a valid index
        // into it.
        JobList movie = JobForAllActivity.jobLists.get(JobForAllActivity.ModelPOS);
        etTitle.setText(movie.getTitle());
        etContact.setText(movie.getContact_phone());
        etDesc.setText(movie.getDescription());
        etEmail.setText(movie.getContact_email());
        reqID = movie.getId();
        // Clearing the flag stops a later resume or visibility change from overwriting what the
        // user has since typed.
        JobForAllActivity.IsEditJob = false;
    }

    @SuppressLint("StaticFieldLeak")
    private class InsertJob extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the request; onPostExecute dismisses it in every
            // outcome.
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Loading..");
            progressDialog.show();

            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                IApiMethods methods = restAdapter.create(IApiMethods.class);
                // This runs off the UI thread. Any exception, including a network failure, becomes
                // null, which onPostExecute reports to the user as a failed post.
                return methods.InsertJob("addedit_requirement", StrUser_Mobile, Title, Desc,
                        Email, Contact, reqID, "Android App");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model api_model) {
            progressDialog.dismiss();
            if (api_model == null) {
                // request failed: tell the user the job was not posted
                Toast.makeText(context, "Could not post the job, please try again!", Toast.LENGTH_SHORT).show();
            } else if (api_model.msgcode.equals("0")) { // SUCCESS
                etTitle.setText("");
                etDesc.setText("");
                etEmail.setText("");
                etContact.setText("");
                // Clearing reqID and IsEditJob puts the form back into new-post mode.
                reqID = "";
                JobForAllActivity.IsEditJob = false;
                Toast.makeText(context, api_model.message, Toast.LENGTH_SHORT).show();
                if (mCallback != null) {
                    mCallback.onItemClick("Post");
                }
            } else {
                Toast.makeText(context, api_model.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
