/*
 * Holds one record of seventeen strings: an ID, image, name, regi_no, address parts, desc1,
 * coordinates, contact numbers, a date, total_members and join. It is Serializable, so a whole
 * record can be handed between components. Latitude and longitude stay as text, so callers must
 * parse them before placing a point.
 */
package com.melrodor.android.model;

import java.io.Serializable;

public class SamajMainClassData implements Serializable {
    /**
     * All seventeen fields are package-private and carry no default values. Any field the
     * constructor receives as null stays null.
     */
    String ID, image, name, regi_no, address, area, city, pincode, desc1, latitude, longitude, contact, mobile, phone, date, total_members, join;

    /**
     * Only total_members and join have setters. Every other field is fixed once the constructor
     * has run.
     */
    public void setTotal_members(String total_members) {
        this.total_members = total_members;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public String getTotal_members() {
        return total_members;
    }

    public String getJoin() {
        return join;
    }

    /**
     * Takes seventeen string parameters in the same order as the field declaration, with no
     * validation or trimming.
     */
    public SamajMainClassData(String ID, String image, String name, String regi_no, String address, String area, String city, String pincode, String desc1, String latitude, String longitude, String contact, String mobile, String phone, String date, String total_members, String join) {
        this.ID = ID;
        this.image = image;
        this.name = name;
        this.regi_no = regi_no;
        this.address = address;
        this.area = area;
        this.city = city;
        this.pincode = pincode;
        this.desc1 = desc1;
        this.latitude = latitude;
        this.longitude = longitude;
        this.contact = contact;
        this.mobile = mobile;
        this.phone = phone;
        this.date = date;
        this.total_members = total_members;
        this.join = join;
    }

    public String getID() {
        return ID;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getRegi_no() {
        return regi_no;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getPincode() {
        return pincode;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getDate() {
        return date;
    }
}
