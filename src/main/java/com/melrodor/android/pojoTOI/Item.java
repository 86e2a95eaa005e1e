package com.melrodor.android.pojoTOI;

import com.melrodor.android.pojo.RssItem;

/**
 * One Times of India feed item.
 */
public class Item extends RssItem {

}
