/*
 * Holds stateless static helpers for screens. Each one takes the context, activity or view it
 * needs as an argument, so nothing is kept between calls.
 */
package com.melrodor.android.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.Closeable;

/**
 * Small helpers shared by every screen: network check, toasts, keyboard, snack bar and closing
 * streams.
 */
public final class Utils {

    /**
     * The private constructor stops anyone from creating an instance.
     */
    private Utils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no connectivity service, there is no network info, and the device is
        // reported as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as unavailable.
        return info != null && info.isConnected();
    }

    public static void showToastShort(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void hideKeyboard(Activity activity) {
        // A null activity returns without doing anything.
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Passing flags 0 hides the keyboard whether it was shown explicitly or implicitly.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void ShowSnakBar(String message, View view, Activity activity) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /** Closes a stream, if there is one, ignoring any error. */
    public static void closeQuietly(Closeable closeable) {
        // A null argument returns at once.
        if (closeable == null) return;
        try {
            // Every Exception from close is swallowed, so the caller never sees it.
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
