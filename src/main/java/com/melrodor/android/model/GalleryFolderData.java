package com.melrodor.android.model;

/**
 * One photo folder: its id (a String, as GalleryListView reads it), cover image, name and number
 * of photos.
 */
public class GalleryFolderData {

    private String ID, image, name, count;

    public GalleryFolderData(String ID, String image, String name, String count) {
        this.ID = ID;
        this.image = image;
        this.name = name;
        this.count = count;
    }

    public String getID() {
        return ID;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
