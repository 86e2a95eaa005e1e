package com.melrodor.android.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One News Crab feed item: the RSS item fields plus the author of its "dc:creator" element.
 */
public class Item extends RssItem {

    @SerializedName("dc:creator")
    @Expose
    private String dcCreator;

    public String getDcCreator() {
        return dcCreator;
    }

}
