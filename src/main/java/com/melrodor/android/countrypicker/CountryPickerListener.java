/*
 * Callback that receives a chosen country's name, code, dialling code and flag as four strings.
 */
package com.melrodor.android.countrypicker;

public interface CountryPickerListener {
    public void onSelectCountry(String name, String code, String dialCode,
                                String flag);
}
