package com.melrodor.android.model;

/**
 * A vacancy the signed-in company posted (a vac_list row of type "my"): the vacancy as a seeker
 * sees it, plus the date it expires on.
 */
public class CompanyAddJobListData extends FragmentForJobSeekerListtData {
    String exp_date;

    public CompanyAddJobListData(String id, String addjob_filed, String addjob_category, String addjob_tital, String addjob_exp, String addjob_desc, String addjob_location, String addjob_contact, String addjob_phone, String company_name, String company_desc, String company_address, String company_city, String company_are, String company_pincode, String company_mobile, String company_phone, String company_email, String company_website, String company_logo, String time, String exp_date, String company_state) {
        super(id, addjob_filed, addjob_category, addjob_tital, addjob_exp, addjob_desc, addjob_location, addjob_contact, addjob_phone, company_name, company_desc, company_address, company_city, company_are, company_pincode, company_mobile, company_phone, company_email, company_website, company_logo, time, company_state);
        this.exp_date = exp_date;
    }

    public String getExp_date() {
        return exp_date;
    }
}
