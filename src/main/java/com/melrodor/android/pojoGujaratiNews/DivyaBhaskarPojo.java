/*
 * Serves as the top-level Gson mapping for a JSON object. Its NewsHeadlines key is read into a
 * NewsHeadlines instance, and @Expose keeps the field included when Gson is set to skip
 * unannotated fields.
 */
package com.melrodor.android.pojoGujaratiNews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DivyaBhaskarPojo {

    @SerializedName("NewsHeadlines")
    @Expose
    private NewsHeadlines newsHeadlines;

    public NewsHeadlines getNewsHeadlines() {
        return newsHeadlines;
    }

    public void setNewsHeadlines(NewsHeadlines newsHeadlines) {
        this.newsHeadlines = newsHeadlines;
    }

}
