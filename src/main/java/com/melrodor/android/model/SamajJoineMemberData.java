/*
 * Holds one samaj member's contact and profile details as strings that the constructor copies in
 * and getters read back, with no setters. Serializable lets a whole list row be handed to another
 * screen through an Intent or Bundle.
 */
package com.melrodor.android.model;

import java.io.Serializable;

/**
 * One member of a samaj, as the "attending_samaj" list gives it.
 */
public class SamajJoineMemberData implements Serializable {
    String image, name, surname, phone, display_mobile, pincode, occupation, area, city, blood_group;

    /**
     * The parameter order here is name then surname, the reverse of MemberDirectoryData. Code that
     * builds both from the same JSON must not reuse one argument list for the other.
     */
    public SamajJoineMemberData(String image, String name, String surname, String phone, String display_mobile, String pincode, String occupation, String area, String city, String blood_group, String email) {
        this.image = image;
        this.name = name;
        this.surname = surname;
        this.phone = phone;
        this.display_mobile = display_mobile;
        this.pincode = pincode;
        this.occupation = occupation;
        this.area = area;
        this.city = city;
        this.blood_group = blood_group;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getPhone() {
        return phone;
    }

    public String getDisplay_mobile() {
        return display_mobile;
    }

    public String getPincode() {
        return pincode;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getBlood_group() {
        return blood_group;
    }
}
