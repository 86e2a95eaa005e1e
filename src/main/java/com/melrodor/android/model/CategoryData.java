package com.melrodor.android.model;

/**
 * One row of a category picker: the id and the name, the same pair StateCityData holds, so the
 * picker lists share GamAdapter's rows.
 */
public class CategoryData extends StateCityData {

    public CategoryData(String ID, String name) {
        super(ID, name);
    }

    public String getID() {
        return getSR();
    }
}
