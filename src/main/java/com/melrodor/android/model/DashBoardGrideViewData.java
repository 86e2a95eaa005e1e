package com.melrodor.android.model;

/**
 * One dashboard tile: its server name picks the screen it opens, display_name is its label.
 */
public class DashBoardGrideViewData {
    String image, name, display_name;

    public DashBoardGrideViewData(String ID, String image, String name, String display_name) {
        this.image = image;
        this.name = name;
        this.display_name = display_name;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getDisplay_name() {
        return display_name;
    }
}
