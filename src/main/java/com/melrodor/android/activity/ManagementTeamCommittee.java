package com.melrodor.android.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.adapter.ManagmentTeamCommitteeAdapter;
import com.melrodor.android.model.ManagmentTeamCommitteeData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * The management committee: each member's photo, name and position, from the "committee" view.
 */
public class ManagementTeamCommittee extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView nodata;
    RelativeLayout relativeLoader;

    private List<ManagmentTeamCommitteeData> committeeList = new ArrayList<>();
    ManagmentTeamCommitteeAdapter mManagmentTeamCommitteeAdapter;

    SharedPreferences prefUserLoginData;
    String StrUser_Mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_management_team_committee);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Management Team");

        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        nodata = (TextView) findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) findViewById(R.id.relativeLoader);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        mManagmentTeamCommitteeAdapter = new ManagmentTeamCommitteeAdapter(this, committeeList);
        recyclerView.setAdapter(mManagmentTeamCommitteeAdapter);

        if (Utils.isNetworkAvailable(this)) {
            new GetCommitteeList().execute();
        } else {
            ShowNodatFoundDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    private class GetCommitteeList extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            relativeLoader.setVisibility(View.VISIBLE);
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                return restAdapter.create(IApiMethods.class).GetCommitteeList("committee", StrUser_Mobile);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            relativeLoader.setVisibility(View.GONE);
            if (result == null) {
                ShowRetryDialog();
            } else if (result.msgcode.equals("0")) {
                committeeList.clear();
                for (Api_Model.committee_list member : result.committee_list) {
                    committeeList.add(new ManagmentTeamCommitteeData(member.posi, member.image, member.name));
                }
                nodata.setVisibility(View.GONE);
                mManagmentTeamCommitteeAdapter.notifyDataSetChanged();
            } else {
                nodata.setVisibility(View.VISIBLE);
                nodata.setText(result.message);
            }
        }
    }

    private void ShowNodatFoundDialog() {
        try {
            final Dialog dialog = new Dialog(ManagementTeamCommittee.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            TextView txtOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(ManagementTeamCommittee.this)) {
                        new GetCommitteeList().execute();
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

    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(ManagementTeamCommittee.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            TextView txtOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(ManagementTeamCommittee.this)) {
                        new GetCommitteeList().execute();
                    } else {
                        ShowRetryDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
