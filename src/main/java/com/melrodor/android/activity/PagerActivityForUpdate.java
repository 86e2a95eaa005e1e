package com.melrodor.android.activity;

/**
 * The full-screen pager opened from an update's or an event's image. Its callers also send the
 * item's id as "ImageOfferId"; showing the images does not need it.
 */
public class PagerActivityForUpdate extends PagerActivity {
}
