package com.melrodor.android.model;

import java.io.Serializable;

/**
 * One article. It travels whole to ArticleDetailActivity, so it is Serializable. The third value
 * is given empty by ArticleActivity and read by nothing.
 */
public class ArticleList implements Serializable {

    private String id, posted_by, posted_by_id, posted_by_image, date, title, description, document, link, category_name;

    public ArticleList(String id, String posted_by, String posted_by_id, String posted_by_image, String date, String title,
                       String description, String document, String link, String category_name) {
        this.id = id;
        this.posted_by = posted_by;
        this.posted_by_id = posted_by_id;
        this.posted_by_image = posted_by_image;
        this.date = date;
        this.title = title;
        this.description = description;
        this.document = document;
        this.link = link;
        this.category_name = category_name;
    }

    public String getPosted_by() {
        return posted_by;
    }

    public String getPosted_by_image() {
        return posted_by_image;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    /** The article's text (the server's "content"). */
    public String getDescription() {
        return description;
    }

    /** The URL of the attached document (the server's "file"); empty when there is none. */
    public String getDocument() {
        return document;
    }

    public String getLink() {
        return link;
    }

    public String getCategory_name() {
        return category_name;
    }
}
