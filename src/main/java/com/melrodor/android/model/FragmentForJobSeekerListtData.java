/*
 * Carries one vacancy as strings that the constructor copies into package-private fields, and the
 * getters return them unchanged. There are no setters. Being Serializable, a row can be passed
 * whole between screens. CompanyAddJobListData builds on this class by passing the same arguments
 * up to this constructor and adding an expiry date, so any change to this parameter list must be
 * mirrored there.
 */
package com.melrodor.android.model;

import java.io.Serializable;

/**
 * One company vacancy as a job seeker sees it (a vac_list row).
 */
public class FragmentForJobSeekerListtData implements Serializable {
    /**
     * These fields are package-private, not private, so any class in the model package can read or
     * write them directly. That includes the subclass CompanyAddJobListData.
     */
    String id, addjob_category, addjob_tital, addjob_exp, addjob_desc, addjob_location, addjob_contact, addjob_phone, company_name, company_desc, company_address, company_city, company_are, company_pincode, company_email, company_website, company_logo, time, company_state;

    /**
     * Takes 22 positional String arguments. Since they all share one type, an out-of-order call
     * still compiles and silently puts values in the wrong fields, so callers must follow this
     * exact order.
     */
    public FragmentForJobSeekerListtData(String id, String addjob_filed, String addjob_category, String addjob_tital, String addjob_exp, String addjob_desc, String addjob_location, String addjob_contact, String addjob_phone, String company_name, String company_desc, String company_address, String company_city, String company_are, String company_pincode, String company_mobile, String company_phone, String company_email, String company_website, String company_logo, String time, String company_state) {
        this.id = id;
        this.addjob_category = addjob_category;
        this.addjob_tital = addjob_tital;
        this.addjob_exp = addjob_exp;
        this.addjob_desc = addjob_desc;
        this.addjob_location = addjob_location;
        this.addjob_contact = addjob_contact;
        this.addjob_phone = addjob_phone;
        this.company_name = company_name;
        this.company_desc = company_desc;
        this.company_address = company_address;
        this.company_city = company_city;
        this.company_are = company_are;
        this.company_pincode = company_pincode;
        this.company_email = company_email;
        this.company_website = company_website;
        this.company_logo = company_logo;
        this.time = time;
        this.company_state = company_state;
    }

    /**
     * Each getter returns the stored reference as is, so a null passed to the constructor comes
     * back as null. Callers that show these values must allow for that.
     */
    public String getId() {
        return id;
    }

    public String getAddjob_category() {
        return addjob_category;
    }

    public String getAddjob_tital() {
        return addjob_tital;
    }

    public String getAddjob_exp() {
        return addjob_exp;
    }

    public String getAddjob_desc() {
        return addjob_desc;
    }

    public String getAddjob_location() {
        return addjob_location;
    }

    public String getAddjob_contact() {
        return addjob_contact;
    }

    public String getAddjob_phone() {
        return addjob_phone;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_desc() {
        return company_desc;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getCompany_city() {
        return company_city;
    }

    public String getCompany_are() {
        return company_are;
    }

    public String getCompany_pincode() {
        return company_pincode;
    }

    public String getCompany_email() {
        return company_email;
    }

    public String getCompany_website() {
        return company_website;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getTime() {
        return time;
    }

    public String getCompany_state() {
        return company_state;
    }
}
