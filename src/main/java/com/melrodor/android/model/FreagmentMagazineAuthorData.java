/*
 * Pairs an author's id with a display name, both fixed at construction and exposed only through
 * getters.
 */
package com.melrodor.android.model;

public class FreagmentMagazineAuthorData {

    String ID, name;

    public FreagmentMagazineAuthorData(String ID, String name) {
        this.ID = ID;
        this.name = name;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }
}
