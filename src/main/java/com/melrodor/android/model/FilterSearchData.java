package com.melrodor.android.model;

/**
 * One entry of a filter picker (a category, profession or city): its id and the name shown.
 */
public class FilterSearchData extends StateCityData {

    public FilterSearchData(String ID, String name) {
        super(ID, name);
    }
}
