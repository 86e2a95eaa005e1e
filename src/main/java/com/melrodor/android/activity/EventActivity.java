package com.melrodor.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.melrodor.android.R;
import com.melrodor.android.adapter.EventDashBoardAdapter;
import com.melrodor.android.fragment.HomePageEvent;

/**
 * The events list on its own screen (the dashboard's events tile): the home page's events page,
 * shown at once, with a row tap opening the event from this screen.
 */
public class EventActivity extends AppCompatActivity {

    final HomePageEvent page = new HomePageEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Events");
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
    }

    /** The page's view exists from here on. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The page opens an event through MainActivity; here this screen opens it, and the page
        // keeps its other taps (share).
        final EventDashBoardAdapter.OnItemClickListener pageListener = page.mEventDashBoardAdapter.getOnItemClickListener();
        page.mEventDashBoardAdapter.setOnItemClickListener(new EventDashBoardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int notify_key) {
                if (notify_key == 0) {
                    if (position != -1) {
                        EventItemView.navigate(EventActivity.this, v.findViewById(R.id.image),
                                page.mEventDashBoardAdapter.getItem(position), "Main");
                    }
                } else {
                    pageListener.onItemClick(position, v, notify_key);
                }
            }
        });
        // The page loads when it becomes visible, which needs its view on the window.
        page.getView().post(new Runnable() {
            @Override
            public void run() {
                page.setUserVisibleHint(true);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
