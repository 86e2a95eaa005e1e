/*
 * Carries one gallery picture as an image string, a thumbnail string and a top string. It is
 * Serializable so it can be written with Java serialization, for example into an Android Bundle.
 */
package com.melrodor.android.model;

import java.io.Serializable;

public class GaleerySecondData implements Serializable {


    String top;

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    private String gallery_image, gallery_thumb;

    /**
     * The argument order is image, thumbnail, then top, and none of them is checked for null.
     */
    public GaleerySecondData(String gallery_image, String gallery_thumb, String top) {
        this.gallery_image = gallery_image;
        this.gallery_thumb = gallery_thumb;
        this.top = top;
    }

    public void setgallery_image(String gallery_image) {
        this.gallery_image = gallery_image;
    }

    public String getgallery_image() {
        return gallery_image;
    }

    public void setagallery_thumb(String gallery_thumb) {
        this.gallery_thumb = gallery_thumb;
    }

    public String getgallery_thumb() {
        return gallery_thumb;
    }
}
