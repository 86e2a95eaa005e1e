package com.melrodor.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.model.JobList;

import java.io.Serializable;

/**
 * One requirement of the board: who posted it and when, the title, the description, and the
 * contact to call, mail or share.
 */
public class JobDetailActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_OBJC = "com.app.sample.news.EXTRA_OBJC";
    JobList jobList;

    public static void navigate(AppCompatActivity activity, View transitionView, JobList item, String from) {
        open(activity, transitionView, JobDetailActivity.class, item);
    }

    /** Opens a jobs detail screen for the item, with the tapped view as the shared element. */
    static void open(AppCompatActivity activity, View transitionView, Class<?> screen, Serializable item) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_OBJC, item);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, EXTRA_OBJC);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        ViewCompat.setTransitionName(findViewById(android.R.id.content), EXTRA_OBJC);
        getSupportActionBar().setTitle("Requirement");
        jobList = (JobList) getIntent().getSerializableExtra(EXTRA_OBJC);
        image(this, jobList.getUser_image());
        ((TextView) findViewById(R.id.tvTitle)).setText(jobList.getTitle());
        ((TextView) findViewById(R.id.tvDesc)).setText(Html.fromHtml(jobList.getDescription()));
        ((TextView) findViewById(R.id.tvName)).setText(jobList.getUser_name());
        ((TextView) findViewById(R.id.tvDate)).setText(jobList.getDate());
        ((TextView) findViewById(R.id.tvMobile)).setText(jobList.getContact_phone());
        ((TextView) findViewById(R.id.tvEmail)).setText(jobList.getContact_email());
        findViewById(R.id.txtCall).setOnClickListener(this);
        findViewById(R.id.txtMail).setOnClickListener(this);
        findViewById(R.id.txtShare).setOnClickListener(this);
    }

    /** Shows a picture from the server in the screen's "image" view. */
    static void image(AppCompatActivity activity, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ((TheDezine) activity.getApplicationContext()).getImageLoader()
                .displayImage(url, (ImageView) activity.findViewById(R.id.image), options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCall:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + jobList.getContact_phone())));
                break;
            case R.id.txtMail:
                mail(this, jobList.getContact_email(), jobList.getTitle());
                break;
            case R.id.txtShare:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, jobList.getTitle() + "\n\n" + jobList.getDescription() + "\n");
                startActivity(Intent.createChooser(share, "Share via"));
                break;
        }
    }

    /** Opens a mail to the address, with the subject filled in. */
    static void mail(AppCompatActivity activity, String email, String subject) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }
}
