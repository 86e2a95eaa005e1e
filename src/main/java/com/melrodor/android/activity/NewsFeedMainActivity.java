/*
 * Hosts one news source at a time in the containerView frame, chosen from four rows in the
 * navigation drawer header, and starts with GujaratSamasarNewsTab. initDrawerMenu must run before
 * any use of the drawer, since it sets the drawer field that the toggle image and each header row
 * rely on. Each row click replaces the current fragment with a fresh tab fragment and closes the
 * drawer. The Arrived extra read in onCreate decides whether back returns to the previous screen
 * or starts MainActivity.
 */
package com.melrodor.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrodor.android.R;

public class NewsFeedMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    /**
     * Set in initDrawerMenu; opened by the imgToggle click and closed after a header row is
     * chosen.
     */
    DrawerLayout drawer = null;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    ImageView imgToggle;
    /**
     * Holds the Arrived extra; it stays empty when the intent has no extras, so back then takes
     * the normal path.
     */
    String StrArrived = "";
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_news);
        imgToggle = (ImageView)findViewById(R.id.imgToggle);
        // Runs before the toggle listener is attached, so drawer is already set by the time
        // imgToggle can be clicked.
        initDrawerMenu();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Replaces the empty default with whatever the launching intent put under Arrived,
            // which onBackPressed compares with Notification.
            StrArrived = bundle.getString("Arrived");
        }
        try{
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            // Each onCreate, including one after the activity is recreated, replaces the container
            // with a new GujaratSamasarNewsTab. An exception from the transaction is swallowed,
            // and the container keeps what it had.
            mFragmentTransaction.replace(R.id.containerView, new GujaratSamasarNewsTab()).commit();
        } catch (Exception e) {}
        imgToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });
    }



    public void initDrawerMenu() {
        drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The header is inflated against navigationView with attachToRoot false, so it gets layout
        // params for that parent, and addHeaderView then adds it. The four rows below are looked
        // up inside this header, not in the activity layout.
        View header = getLayoutInflater().inflate(R.layout.nav_drwawer_layout_news_feed, navigationView, false);
        navigationView.addHeaderView(header);
        LinearLayout linearLayout = (LinearLayout)header.findViewById(R.id.lenearHeaderGujaratSamasar);
        LinearLayout lenearHeaderNewsCrab = (LinearLayout)header.findViewById(R.id.lenearHeaderNewsCrab);
        LinearLayout lenearHeaderAajTak = (LinearLayout)header.findViewById(R.id.lenearHeaderAajTak);
        LinearLayout lenearHeaderDivyaBhaskar = (LinearLayout)header.findViewById(R.id.lenearHeaderDivyaBhaskar);
        // All four row listeners follow one pattern: begin a transaction, replace the container
        // with a new instance of that row's tab fragment, commit, then close the drawer whether or
        // not the transaction threw.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mFragmentManager = getSupportFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView, new GujaratSamasarNewsTab()).commit();
                } catch (Exception e) {}
                drawer.closeDrawer(Gravity.LEFT);
            }
        });lenearHeaderNewsCrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mFragmentManager = getSupportFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView, new NewsCrabNewsTab()).commit();
                } catch (Exception e) {}
                drawer.closeDrawer(Gravity.LEFT);
            }
        });lenearHeaderAajTak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mFragmentManager = getSupportFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView, new TOInewsTab()).commit();
                } catch (Exception e) {}
                drawer.closeDrawer(Gravity.LEFT);
            }
        });lenearHeaderDivyaBhaskar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mFragmentManager = getSupportFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView, new DivyaBhaskarNewsTab()).commit();
                } catch (Exception e) {}
                drawer.closeDrawer(Gravity.LEFT);
            }
        });
    }





    /**
     * Menu items in the NavigationView only close the drawer; returning true marks the tapped item
     * as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onBackPressed() {
        // When opened from a notification, back starts MainActivity and finishes this activity
        // instead of calling super.
        if(StrArrived.equalsIgnoreCase("Notification")){
            Intent intent = new Intent(NewsFeedMainActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }else {
            super.onBackPressed();
        }
    }
}
