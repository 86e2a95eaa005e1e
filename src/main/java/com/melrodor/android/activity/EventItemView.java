package com.melrodor.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.model.EventDashBoardData;

import java.util.ArrayList;

/**
 * One event in full: its image (a tap shows it full screen), the day, month and year of its
 * "day-month-year" date, name, venue, date and time, and description. Back leads to MainActivity
 * when the screen was opened from a notification.
 */
public class EventItemView extends ItemDetailActivity {

    public static final String EXTRA_OBJC = "com.app.sample.EventItemView.THIS";
    private EventDashBoardData mEventData;

    /**
     * Opens the event with a shared-element transition on the given view; arrived tells where the
     * user came from ("Main" or "Notification").
     */
    public static void navigate(AppCompatActivity activity, View transitionImage, EventDashBoardData obj, String arrived) {
        open(activity, EventItemView.class, transitionImage, EXTRA_OBJC, obj, arrived);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventitem_view);
        ViewCompat.setTransitionName(findViewById(android.R.id.content), EXTRA_OBJC);
        mEventData = (EventDashBoardData) item(EXTRA_OBJC);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");

        String[] date = mEventData.getDate().split("-");
        ((TextView) findViewById(R.id.txtDateDay)).setText(date[0]);
        ((TextView) findViewById(R.id.txtDateMonth)).setText(date[1]);
        ((TextView) findViewById(R.id.txtYear)).setText(date[2]);
        ((TextView) findViewById(R.id.txtTital)).setText(mEventData.getName());
        ((TextView) findViewById(R.id.txtDes)).setText(mEventData.getDescription());
        ((TextView) findViewById(R.id.txtAddress)).setText(mEventData.getAddress());
        ((TextView) findViewById(R.id.txtDateTime)).setText(mEventData.getDate() + " - " + mEventData.getTime());

        ImageView image = (ImageView) findViewById(R.id.image);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image).showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image).bitmapConfig(Bitmap.Config.RGB_565).build();
        ((TheDezine) getApplicationContext()).getImageLoader().displayImage(mEventData.getImage(), image, options);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> lists = new ArrayList<>();
                lists.add(mEventData.getImage());
                Intent intent = new Intent(EventItemView.this, PagerActivityForUpdate.class);
                intent.putStringArrayListExtra("lists", lists);
                intent.putExtra("imgPOS", 0);
                intent.putExtra("ImageOfferId", mEventData.getId());
                startActivity(intent);
            }
        });
    }
}
