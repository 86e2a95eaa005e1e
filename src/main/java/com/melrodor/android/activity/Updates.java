/*
 * Fetches the member's "offer_list" on a background task when the screen opens, replaces the
 * contents of UpdateList with the result and refreshes a RecyclerView whose adapter reads that
 * list directly. A loader overlay covers the wait. A missing network and a failed call both open a
 * retry dialog that starts the same load again. In each row, the image opens the full-screen pager
 * with that one image, and the share icon sends the title as subject and the share message as text
 * through the system chooser.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * The announcements ("offer_list") of the community, newest first: title, date, image and text,
 * each with a share of its share message; a tap on the image shows it full screen.
 */
public class Updates extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView nodata;
    RelativeLayout relativeLoader;
    String StrUser_Mobile;
    /**
     * This is the adapter's only data. It is changed only in onPostExecute on the UI thread, and
     * each change is followed by notifyDataSetChanged, so the RecyclerView is told of every
     * change.
     */
    private final List<Api_Model.offer_list> UpdateList = new ArrayList<>();
    private UpdatesAdapter mUpdatesAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Announcements");
        SharedPreferences prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");
        imageLoader = ((TheDezine) getApplicationContext()).getImageLoader();
        // One options object shared by all rows. The gray placeholder covers loading, an empty
        // address and a failed load, and RGB_565 halves the memory each bitmap needs.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        nodata = (TextView) findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) findViewById(R.id.relativeLoader);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mUpdatesAdapter = new UpdatesAdapter();
        recyclerView.setAdapter(mUpdatesAdapter);
        LoadUpdates();
    }

    /**
     * The entry point for the first load and for every retry from the dialog. It shows the overlay
     * before starting the task so that it covers the wait.
     */
    private void LoadUpdates() {
        if (Utils.isNetworkAvailable(Updates.this)) {
            relativeLoader.setVisibility(View.VISIBLE);
            new GetUpdates().execute();
        } else {
            ShowRetryDialog();
        }
    }

    private void ShowRetryDialog() {
        final Dialog dialog = new Dialog(Updates.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_internet_not_found);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Tapping outside closes the dialog just as Cancel does, leaving the list as it was with
        // no load running.
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.txtDialogRetryCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.txtDialogRetryOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LoadUpdates();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class UpdatesAdapter extends RecyclerView.Adapter<UpdatesAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title, date, content;
            ImageView image, imgShare;

            ViewHolder(View v) {
                super(v);
                title = (TextView) v.findViewById(R.id.title);
                date = (TextView) v.findViewById(R.id.date);
                content = (TextView) v.findViewById(R.id.content);
                image = (ImageView) v.findViewById(R.id.image);
                imgShare = (ImageView) v.findViewById(R.id.imgShare);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_updates, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Declared final so the click listeners below capture this row's item. Holders are
            // reused as rows scroll, so both listeners are set again on every bind to point at the
            // current item.
            final Api_Model.offer_list update = UpdateList.get(position);
            holder.title.setText(update.title);
            holder.date.setText(update.added_on);
            holder.content.setText(update.message);
            // The image shows only when image_status is "Yes" in any letter case. The loader is
            // still asked to load the image when the view is hidden.
            holder.image.setVisibility("Yes".equalsIgnoreCase(update.image_status) ? View.VISIBLE : View.GONE);
            imageLoader.displayImage(update.image, holder.image, options);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager always gets a one-item list and start index 0, so only this
                    // announcement's image can be swiped.
                    ArrayList<String> StrImageReg = new ArrayList<String>();
                    StrImageReg.add(update.image);
                    Intent imageintent = new Intent(Updates.this, PagerActivityForUpdate.class);
                    imageintent.putStringArrayListExtra("lists", StrImageReg);
                    imageintent.putExtra("imgPOS", 0);
                    imageintent.putExtra("ImageOfferId", update.offer_ID);
                    startActivity(imageintent);
                }
            });
            holder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, update.title);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, update.shre_msg);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            });
        }

        @Override
        public int getItemCount() {
            return UpdateList.size();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetUpdates extends AsyncTask<Void, Void, Api_Model> {

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
                // The third argument is sent as an empty string. Any exception becomes null, which
                // onPostExecute turns into the retry dialog.
                return restAdapter.create(IApiMethods.class).GetAllNOtification("offer_list", StrUser_Mobile, "");
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            // Hidden before the branches so the overlay goes away on both failure and success.
            relativeLoader.setVisibility(View.GONE);
            if (result == null) {
                ShowRetryDialog();
                return;
            }
            // Cleared first so that a reload replaces the rows instead of appending to them. When
            // msgcode is anything other than "0", the list stays empty and the server's message
            // becomes the visible empty-state text.
            UpdateList.clear();
            if (result.msgcode.equals("0")) {
                UpdateList.addAll(result.offer_list);
            }
            nodata.setVisibility(UpdateList.isEmpty() ? View.VISIBLE : View.GONE);
            // The message is set even when rows exist, but nodata is hidden in that case.
            nodata.setText(result.message);
            mUpdatesAdapter.notifyDataSetChanged();
        }
    }
}
