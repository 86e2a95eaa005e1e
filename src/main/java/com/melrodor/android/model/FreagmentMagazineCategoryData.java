/*
 * Holds one magazine category's id, image and display name, set once in the constructor and read
 * only through getters.
 */
package com.melrodor.android.model;

public class FreagmentMagazineCategoryData {

    String ID, image, name;

    public FreagmentMagazineCategoryData(String ID, String image, String name) {
        this.ID = ID;
        this.image = image;
        this.name = name;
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
}
