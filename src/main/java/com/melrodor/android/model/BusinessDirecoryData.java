/*
 * Holds one directory business as twenty-one strings fixed at construction, with getters for
 * reading them. Because it is Serializable and every field is a String, the whole object can go
 * into an Intent extra and be read back intact on the detail screen.
 */
package com.melrodor.android.model;

import java.io.Serializable;

/**
 * One business of the directory, as the server's business_list gives it; passed to the detail
 * screen as an extra.
 */
public class BusinessDirecoryData implements Serializable {

    /**
     * All fields are final, so an instance never changes once built.
     */
    private final String id, image, user_name, user_surname, name, website, email, phone,
            display_number, address, city, area, pincode, description, category, position, total_exp,
            phone1, subcategory, member_id, state;

    /**
     * The parameters are one long list of Strings in declaration order, so swapping two of them,
     * for example phone and phone1, still compiles and silently stores each value in the wrong
     * field.
     */
    public BusinessDirecoryData(String id, String image, String user_name, String user_surname,
            String name, String website, String email, String phone, String display_number, String address,
            String city, String area, String pincode, String description, String category, String position,
            String total_exp, String phone1, String subcategory, String member_id, String state) {
        this.id = id;
        this.image = image;
        this.user_name = user_name;
        this.user_surname = user_surname;
        this.name = name;
        this.website = website;
        this.email = email;
        this.phone = phone;
        this.display_number = display_number;
        this.address = address;
        this.city = city;
        this.area = area;
        this.pincode = pincode;
        this.description = description;
        this.category = category;
        this.position = position;
        this.total_exp = total_exp;
        this.phone1 = phone1;
        this.subcategory = subcategory;
        this.member_id = member_id;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_surname() {
        return user_surname;
    }

    public String getName() {
        return name;
    }

    public String getWebsite() {
        return website;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getDisplay_number() {
        return display_number;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getPincode() {
        // The pincode is kept as a String, so a value such as "012345" keeps its leading zero.
        return pincode;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getPhone1() {
        // phone1 is separate from phone, and the constructor takes it after total_exp, not next to
        // phone.
        return phone1;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getState() {
        return state;
    }
}
