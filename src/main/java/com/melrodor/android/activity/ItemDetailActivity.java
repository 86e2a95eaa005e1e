package com.melrodor.android.activity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import java.io.Serializable;

/**
 * The common part of EventItemView and ArticleDetailActivity: they are started with the whole
 * item and where the user came from ("Arrived"), up acts as back, and back leads to MainActivity
 * when the screen was opened from a notification.
 */
abstract class ItemDetailActivity extends AppCompatActivity {

    String StrArrived = "";

    /** Starts the screen with a shared-element transition on the given view, named by key. */
    static void open(AppCompatActivity activity, Class<?> screen, View transitionView, String key, Serializable item, String arrived) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(key, item);
        intent.putExtra("Arrived", arrived);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, key);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /** The item the screen was started with; also reads where the user came from. */
    Serializable item(String key) {
        StrArrived = getIntent().getStringExtra("Arrived");
        return getIntent().getSerializableExtra(key);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if ("Notification".equalsIgnoreCase(StrArrived)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
