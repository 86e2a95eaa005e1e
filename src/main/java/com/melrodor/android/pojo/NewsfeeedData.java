package com.melrodor.android.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A News Crab feed as XmlToJson gives it: rss, channel, item.
 */
public class NewsfeeedData {

    @SerializedName("rss")
    @Expose
    private Rss<Item> rss;

    public Rss<Item> getRss() {
        return rss;
    }

}
