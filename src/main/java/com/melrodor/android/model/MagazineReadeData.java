/*
 * Holds one magazine article for reading: its id, content, author image and name, magazine image,
 * category, title, date and page count, all as strings. The constructor sets all nine at once.
 * Each getter or setter returns or stores its value without conversion, so the page count stays
 * text and callers must parse it themselves. Unlike the Serializable models in this package, this
 * class cannot be put into a Bundle with putSerializable.
 */
package com.melrodor.android.model;

public class MagazineReadeData {

    /**
     * The fields start with an uppercase Str, while the setter and constructor parameters start
     * with a lowercase str. That case difference is what lets the bare assignments reach the field
     * instead of assigning a parameter to itself.
     */
    String ID, StrMagazineContent, Strauth_image, Strmagazine_image, Strauth_name, StrCategory, StrTital, StrDate, StrPageCount;

    public String getStrmagazine_image() {
        return Strmagazine_image;
    }

    public void setStrmagazine_image(String strmagazine_image) {
        Strmagazine_image = strmagazine_image;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getStrMagazineContent() {
        return StrMagazineContent;
    }

    public void setStrMagazineContent(String strMagazineContent) {
        StrMagazineContent = strMagazineContent;
    }

    public String getStrauth_image() {
        return Strauth_image;
    }

    public void setStrauth_image(String strauth_image) {
        Strauth_image = strauth_image;
    }

    public String getStrauth_name() {
        return Strauth_name;
    }

    public void setStrauth_name(String strauth_name) {
        Strauth_name = strauth_name;
    }

    public String getStrCategory() {
        return StrCategory;
    }

    public void setStrCategory(String strCategory) {
        StrCategory = strCategory;
    }

    public String getStrTital() {
        return StrTital;
    }

    public void setStrTital(String strTital) {
        StrTital = strTital;
    }

    public String getStrDate() {
        return StrDate;
    }

    public void setStrDate(String strDate) {
        StrDate = strDate;
    }

    public String getStrPageCount() {
        return StrPageCount;
    }

    public void setStrPageCount(String strPageCount) {
        StrPageCount = strPageCount;
    }

    /**
     * The parameter order follows the field declaration order. Since all nine values are strings,
     * a misplaced argument is not caught by the compiler.
     */
    public MagazineReadeData(String ID, String strMagazineContent, String strauth_image, String strmagazine_image, String strauth_name, String strCategory, String strTital, String strDate, String strPageCount) {
        this.ID = ID;
        StrMagazineContent = strMagazineContent;
        Strauth_image = strauth_image;
        Strmagazine_image = strmagazine_image;
        Strauth_name = strauth_name;
        StrCategory = strCategory;
        StrTital = strTital;
        StrDate = strDate;
        StrPageCount = strPageCount;
    }
}
