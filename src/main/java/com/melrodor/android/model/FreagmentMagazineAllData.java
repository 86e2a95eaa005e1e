/*
 * Holds two magazine entries side by side in one object, each made of an id, an image, a title, a
 * category and a date, so that one row can carry a pair of items. The constructor fills both
 * groups at once. Every field can then be read or replaced through its getter and setter. Nothing
 * checks or converts the values, so null and empty strings pass through unchanged.
 */
package com.melrodor.android.model;

public class FreagmentMagazineAllData {

    /**
     * Fields ending in 1 describe the first entry and fields ending in 2 describe the second. They
     * are package-private, so classes in this package can also reach them directly.
     */
    String ID1, image1,  title1,  catgory1,  date1;
    String ID2, image2,  title2,  catgory2,  date2;

    /**
     * Takes two runs of five strings, first entry then second. Because all ten are strings, two
     * swapped arguments still compile but land in the wrong fields.
     */
    public FreagmentMagazineAllData(String ID1, String image1, String title1, String catgory1, String date1, String ID2, String image2, String title2, String catgory2, String date2) {
        this.ID1 = ID1;
        this.image1 = image1;
        this.title1 = title1;
        this.catgory1 = catgory1;
        this.date1 = date1;
        this.ID2 = ID2;
        this.image2 = image2;
        this.title2 = title2;
        this.catgory2 = catgory2;
        this.date2 = date2;
    }

    public String getID1() {
        return ID1;
    }

    public void setID1(String ID1) {
        this.ID1 = ID1;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getCatgory1() {
        return catgory1;
    }

    public void setCatgory1(String catgory1) {
        this.catgory1 = catgory1;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getID2() {
        return ID2;
    }

    public void setID2(String ID2) {
        this.ID2 = ID2;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getCatgory2() {
        return catgory2;
    }

    public void setCatgory2(String catgory2) {
        this.catgory2 = catgory2;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }
}
