/*
 * Maps the object under NewsHeadlines. Its NewsHeadline key is read through the OneOrMany adapter
 * into a list of NewsHeadline items.
 */
package com.melrodor.android.pojoGujaratiNews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melrodor.android.pojo.OneOrMany;

import java.util.List;

public class NewsHeadlines {

    @SerializedName("NewsHeadline")
    @Expose
    @JsonAdapter(OneOrMany.class)
    private List<NewsHeadline> newsHeadline = null;

    public List<NewsHeadline> getNewsHeadline() {
        return newsHeadline;
    }

    public void setNewsHeadline(List<NewsHeadline> newsHeadline) {
        this.newsHeadline = newsHeadline;
    }

}
