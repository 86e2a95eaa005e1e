package com.melrodor.android.model;

/**
 * A business category (profession) of the directory's category tab.
 */
public class BusinessDirecoryCategotyData extends CategoryData {

    public BusinessDirecoryCategotyData(String ID, String name) {
        super(ID, name);
    }
}
