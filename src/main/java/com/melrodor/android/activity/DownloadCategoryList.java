package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * The community's documents to download ("download_list"): name, pages and size; a tap opens the
 * file's link in an app that can show or save it.
 */
public class DownloadCategoryList extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView nodata;
    RelativeLayout relativeLoader;
    String StrUser_Mobile;
    private final List<Api_Model.download_list> DownloadList = new ArrayList<>();
    private DownloadAdapter mDownloadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Downloads");
        StrUser_Mobile = getApplicationContext().getSharedPreferences("UserLogInPref", 0).getString("mobile", "");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        nodata = (TextView) findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) findViewById(R.id.relativeLoader);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDownloadAdapter = new DownloadAdapter();
        recyclerView.setAdapter(mDownloadAdapter);
        if (Utils.isNetworkAvailable(DownloadCategoryList.this)) {
            relativeLoader.setVisibility(View.VISIBLE);
            new GetDownloads().execute();
        } else {
            Utils.showToastShort("Please Check Your Internet Connection", DownloadCategoryList.this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtName, txtSize;

            ViewHolder(View v) {
                super(v);
                txtName = (TextView) v.findViewById(R.id.txtName);
                txtSize = (TextView) v.findViewById(R.id.txtSize);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_download, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Api_Model.download_list download = DownloadList.get(position);
            holder.txtName.setText(download.name);
            holder.txtSize.setText(download.length + " pages, " + download.size);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(download.file_path.replaceAll(" ", "%20"))));
                    } catch (ActivityNotFoundException e) {
                        Utils.showToastShort("No app found to open this file", DownloadCategoryList.this);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return DownloadList.size();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetDownloads extends AsyncTask<Void, Void, Api_Model> {

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
                return restAdapter.create(IApiMethods.class).GetDownloadList("download_list", StrUser_Mobile);
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            relativeLoader.setVisibility(View.GONE);
            if (result == null) {
                Utils.showToastShort("Something wrong, Try Later !", DownloadCategoryList.this);
                return;
            }
            DownloadList.clear();
            if (result.msgcode.equals("0")) {
                DownloadList.addAll(result.download_list);
            }
            nodata.setVisibility(DownloadList.isEmpty() ? View.VISIBLE : View.GONE);
            nodata.setText(result.message);
            mDownloadAdapter.notifyDataSetChanged();
        }
    }
}
