package com.melrodor.android.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Adds and edits the member's work profile.
 */
public class BusinessProfileActivity extends AppCompatActivity {

    public static String StrStateName;
    public static String StrCityName;
    public static String StredtFieldArea;
    public static String StredtProfession;
}
