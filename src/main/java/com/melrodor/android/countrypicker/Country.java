/*
 * Holds one country's code, name, dial code and flag image reference, all fixed at construction,
 * together with a static list shared by every caller.
 */
package com.melrodor.android.countrypicker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A country the picker offers, as the server lists it.
 */
public class Country {

    /**
     * Public and mutable. getAllCountries returns this same list, so a change made through either
     * one is seen everywhere.
     */
    public static List<Country> COUNTRIES = new ArrayList<>();

    private final String code;
    private final String name;
    private final String dialCode;
    private final String flag;

    public Country(String code, String name, String dialCode, String flag) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
        this.flag = flag;
    }

    public static Collection<Country> getAllCountries() {
        return COUNTRIES;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getFlag() {
        return flag;
    }
}
