package com.melrodor.android.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "rss" element of an RSS 2.0 feed, with the item type of the feed family that reads it.
 */
public class Rss<T> {

    @SerializedName("channel")
    @Expose
    private Channel<T> channel;

    public Channel<T> getChannel() {
        return channel;
    }

}
