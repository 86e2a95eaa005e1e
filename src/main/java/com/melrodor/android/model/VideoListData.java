/*
 * Holds a video's thumbnail, title and link as strings set once in the constructor. Getters return
 * them unchanged, so a null link stays null.
 */
package com.melrodor.android.model;

/**
 * One video: thumbnail, title and its YouTube link.
 */
public class VideoListData {

    private String image, title, link;

    public VideoListData(String image, String title, String link) {
        this.image = image;
        this.title = title;
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
