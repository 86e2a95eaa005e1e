/*
 * Holds one job seeker's profile as strings that the constructor copies in and getters read back,
 * with no setters. Being Serializable, an instance can be put whole into an Intent or Bundle.
 */
package com.melrodor.android.model;

import java.io.Serializable;

/**
 * One job seeker as a company sees it (a job_list row); file is the URL of the seeker's resume.
 */
public class FragmentJobCompanyListtData implements Serializable {
    String file, name, email, mobile, bday, gender, education, field, tital, exp, address, city, area, pincode, date, status, user_image, job_skill, state;

    /**
     * Takes 20 positional String arguments. The order decides which field each value lands in, not
     * the names, so a caller that swaps city and area still compiles.
     */
    public FragmentJobCompanyListtData(String id, String file, String name, String email, String mobile, String bday, String gender, String education, String field, String tital, String exp, String address, String city, String area, String pincode, String date, String status, String user_image, String job_skill, String state) {
        this.file = file;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.bday = bday;
        this.gender = gender;
        this.education = education;
        this.field = field;
        this.tital = tital;
        this.exp = exp;
        this.address = address;
        this.city = city;
        this.area = area;
        this.pincode = pincode;
        this.date = date;
        this.status = status;
        this.user_image = user_image;
        this.job_skill = job_skill;
        this.state = state;
    }

    /**
     * Returns the stored value unchanged. A null from the constructor stays null, so callers must
     * check it before using it as a link.
     */
    public String getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBday() {
        return bday;
    }

    public String getGender() {
        return gender;
    }

    public String getEducation() {
        return education;
    }

    public String getField() {
        return field;
    }

    public String getTital() {
        return tital;
    }

    public String getExp() {
        return exp;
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
        return pincode;
    }

    public String getDate() {
        return date;
    }

    /**
     * Status is kept as the raw string received; no values are checked or mapped here.
     */
    public String getStatus() {
        return status;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getJob_skill() {
        return job_skill;
    }

    public String getState() {
        return state;
    }
}
