package com.melrodor.android.activity;

import android.os.Bundle;

/**
 * Edits the registered company: the registration form, filled with what is stored. Saving goes
 * back to the screen it came from.
 */
public class JobForCompanyRegistrationEdit extends JobForCompanyRegistration {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Edit Company Details");
    }

    @Override
    void afterSave() {
        finish();
    }
}
