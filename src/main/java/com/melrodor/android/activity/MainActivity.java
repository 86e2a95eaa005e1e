package com.melrodor.android.activity;

import android.support.v7.app.AppCompatActivity;

import com.melrodor.android.util.GlobalListener;

/**
 * The home screen.
 */
public class MainActivity extends AppCompatActivity implements GlobalListener {

    public static String shareBody;
    public static String shareImage;
    public static String StrVision360Msg;

    @Override
    public void onItemClick(String action) {
    }
}
