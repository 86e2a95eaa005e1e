package com.melrodor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: a member whose login is saved in "UserLogInPref" goes to the home screen, anyone
 * else to the sign-in screen.
 */
public class SpashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loggedIn = getSharedPreferences("UserLogInPref", MODE_PRIVATE).getString("mobile", null) != null;
        startActivity(new Intent(this, loggedIn ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
