package com.melrodor.android.pojoGujaratiNews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One "NewsHeadline" element of a Divya Bhaskar feed; its children are named in the same
 * capitalised style as "NewsHeadlines" and "NewsHeadline".
 */
public class NewsHeadline {

    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("PubDate")
    @Expose
    private String pubDate;
    @SerializedName("ShortDescription")
    @Expose
    private String shortDescription;
    @SerializedName("Description")
    @Expose
    private String description;

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getDescription() {
        return description;
    }

}
