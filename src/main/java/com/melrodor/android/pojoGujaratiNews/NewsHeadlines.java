package com.melrodor.android.pojoGujaratiNews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsHeadlines {

    @SerializedName("NewsHeadline")
    @Expose
    private List<NewsHeadline> newsHeadline = null;

    public List<NewsHeadline> getNewsHeadline() {
        return newsHeadline;
    }

    public void setNewsHeadline(List<NewsHeadline> newsHeadline) {
        this.newsHeadline = newsHeadline;
    }

}
