package com.melrodor.android.listner;

/**
 * Called by User once the signed-in member's profile has been fetched and stored in the
 * "UserLogInPref" preferences.
 */
public interface UserDetail {
    void onReceived();
}
