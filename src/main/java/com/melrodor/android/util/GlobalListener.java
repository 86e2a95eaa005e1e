package com.melrodor.android.util;

/**
 * Lets a fragment tell its host activity that something happened, by a short action name.
 */
public interface GlobalListener {
    void onItemClick(String action);
}
