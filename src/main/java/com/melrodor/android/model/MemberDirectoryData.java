/*
 * Holds one directory member's profile as seventeen final strings, set once by the constructor and
 * read through getters, so an instance never changes after it is built. Unlike several other model
 * classes here it is not Serializable. It therefore cannot be put whole into an Intent extra as it
 * stands.
 */
package com.melrodor.android.model;

/**
 * One member of the directory, as the server's user_list gives it.
 */
public class MemberDirectoryData {

    /**
     * These fields are final, so each must be assigned exactly once in the constructor. Adding a
     * field without assigning it there fails to compile.
     */
    private final String image, surname, name, phone, display_mobile, pincode, occupation, area,
            city, state, blood_group, email, business_profile, gender, marital, education,
            business_profile_id;

    /**
     * All seventeen parameters are Strings taken by position. phone and display_mobile sit side by
     * side, so swapping them compiles but stores each in the other's field.
     */
    public MemberDirectoryData(String image, String surname, String name, String phone, String
            display_mobile, String pincode, String occupation, String area, String city, String state,
            String blood_group, String email, String business_profile, String gender, String marital, String
            education, String business_profile_id) {
        this.image = image;
        this.surname = surname;
        this.name = name;
        this.phone = phone;
        this.display_mobile = display_mobile;
        this.pincode = pincode;
        this.occupation = occupation;
        this.area = area;
        this.city = city;
        this.state = state;
        this.blood_group = blood_group;
        this.email = email;
        this.business_profile = business_profile;
        this.gender = gender;
        this.marital = marital;
        this.education = education;
        this.business_profile_id = business_profile_id;
    }

    public String getImage() {
        return image;
    }

    public String getSurname() {
        return surname;
    }

    public String getName() {
        return name;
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

    public String getState() {
        return state;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public String getEmail() {
        return email;
    }

    public String getBusiness_profile() {
        return business_profile;
    }

    public String getGender() {
        return gender;
    }

    public String getMarital() {
        return marital;
    }

    public String getEducation() {
        return education;
    }

    /**
     * This is stored apart from business_profile as an independent string; nothing here keeps the
     * two consistent.
     */
    public String getBusiness_profile_id() {
        return business_profile_id;
    }
}
