/*
 * Keeps one news item as seven private strings, set by the constructor and read through getters;
 * nothing changes them afterwards.
 */
package com.melrodor.android.model;

/**
 * One item of the app's own news: the description is HTML, view_more the link to the full story.
 */
public class NewsFeedData {

    private String sr_no, title, desc, image, view_more, source, date;

    public NewsFeedData(String sr_no, String title, String desc, String image, String view_more, String source, String date) {
        this.sr_no = sr_no;
        this.title = title;
        this.desc = desc;
        this.image = image;
        this.view_more = view_more;
        this.source = source;
        this.date = date;
    }

    public String getSr_no() {
        return sr_no;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returned raw with its tags, so a caller must render it as HTML rather than plain text.
     */
    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getView_more() {
        return view_more;
    }

    public String getSource() {
        return source;
    }

    public String getDate() {
        return date;
    }
}
