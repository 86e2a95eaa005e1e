package com.melrodor.android.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "channel" element of an RSS 2.0 feed: its list of items.
 */
public class Channel<T> {

    @SerializedName("item")
    @Expose
    @JsonAdapter(OneOrMany.class)
    private List<T> item = null;

    public List<T> getItem() {
        return item;
    }

}
