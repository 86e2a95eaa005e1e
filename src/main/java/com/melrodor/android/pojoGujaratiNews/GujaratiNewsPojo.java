package com.melrodor.android.pojoGujaratiNews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrodor.android.pojo.Rss;

/**
 * A Gujarat Samachar feed as XmlToJson gives it: rss, channel, item.
 */
public class GujaratiNewsPojo {

    @SerializedName("rss")
    @Expose
    private Rss<Item> rss;

    public Rss<Item> getRss() {
        return rss;
    }

}
