package com.melrodor.android.model;

/**
 * One country of the asset country.json: its name, dial code (e.g. "+91") and ISO code.
 */
public class CountryListData {
    public CountryListData(String strName, String strDialCode, String strCode) {
        this.strName = strName;
        this.strDialCode = strDialCode;
    }

    String strName, strDialCode;

    public String getStrName() {
        return strName;
    }

    public String getStrDialCode() {
        return strDialCode;
    }
}
