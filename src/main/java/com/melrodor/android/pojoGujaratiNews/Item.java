package com.melrodor.android.pojoGujaratiNews;

import com.melrodor.android.pojo.RssItem;

/**
 * One Gujarat Samachar feed item.
 */
public class Item extends RssItem {

}
