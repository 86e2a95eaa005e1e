package com.melrodor.android.pojoTOI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrodor.android.pojo.Rss;

/**
 * A Times of India feed as XmlToJson gives it: rss, channel, item.
 */
public class TOIpojo {

    @SerializedName("rss")
    @Expose
    private Rss<Item> rss;

    public Rss<Item> getRss() {
        return rss;
    }

}
