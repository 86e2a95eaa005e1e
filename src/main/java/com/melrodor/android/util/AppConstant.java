/*
 * Gathers shared constants: three storage paths under the device's external storage, the API base
 * address, and string keys for user, business, job and company registration values. The values are
 * plain literals apart from the paths, which are computed once when the class loads. Several keys
 * in different groups share the same string, so code that stores values from two groups in one
 * Bundle or map must keep them apart.
 */
package com.melrodor.android.util;

import android.os.Environment;

public class AppConstant {

    /**
     * Each of the three paths resolves to the same Vision360 folder and ends with a slash, so a
     * file name can be appended directly; for example, PATH_MAIN_KHODALDHAM + "a.jpg" yields a
     * file inside that folder. Nothing here creates the folder.
     */
    public static final String PATH_MAIN_KHODALDHAM = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vision360/";
    public static final String PATH_KHODALDHAMTEMP = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vision360/";
    public static final String PATH_KHODALDHAMTEMP_CAMERA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vision360/";

    /**
     * The address has no trailing slash, so any endpoint path appended to it must begin with one.
     */
    public static final String API_URL = "http://www.community-portal.example/api";
    /**
     * These user keys mostly equal their own lowercased suffix. EXTRA_BORTHDATE maps to b_date,
     * and EXTRA_User_Cast maps to cast.
     */
    public static final String EXTRA_MRIDSTATUS = "married_status";
    public static final String EXTRA_USER_ID = "userid";
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_User_Cast = "cast";
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_GENDER = "gender";
    public static final String EXTRA_BORTHDATE = "b_date";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_MOBILE = "mobile";
    public static final String EXTRA_display_mobile = "display_mobile";
    public static final String EXTRA_AREA = "area";
    public static final String EXTRA_CITY = "city";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_PINCODE = "pincode";
    public static final String EXTRA_GAM = "gam";
    public static final String EXTRA_EDUCATION = "education";
    public static final String EXTRA_occupation = "occupation";
    public static final String EXTRA_CONTACT_EMAIL = "contact_email";
    /**
     * EXTRA_IMAGE and EXTRA_BUSINESS_image share the value image, so user and business photos
     * written into one Bundle overwrite each other.
     */
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_user_surname = "user_surname";
    public static final String EXTRA_blood_group = "blood_group";


    public static final String EXTRA_BUSINESS_category = "category";
    public static final String EXTRA_BUSINESS_subcategory = "subcategory";
    public static final String EXTRA_BUSINESS_company_name = "company_name";
    public static final String EXTRA_BUSINESS_company_address = "company_address";
    public static final String EXTRA_BUSINESS_company_area = "company_area";
    public static final String EXTRA_BUSINESS_company_city = "company_city";
    /**
     * This value carries a BUSINESS_ prefix, unlike its neighbours, so it stays distinct from
     * EXTRA_STATE, which is state, and from the job and company registration state keys.
     */
    public static final String EXTRA_BUSINESS_company_state = "BUSINESS_company_state";
    public static final String EXTRA_BUSINESS_company_pincode = "company_pincode";
    public static final String EXTRA_BUSINESS_desc = "desc";
    public static final String EXTRA_BUSINESS_website = "website";
    public static final String EXTRA_BUSINESS_company_email = "company_email";
    public static final String EXTRA_BUSINESS_company_phone = "company_phone";
    public static final String EXTRA_BUSINESS_company_phone1 = "company_phone1";
    public static final String EXTRA_BUSINESS_display_number = "display_number";
    public static final String EXTRA_BUSINESS_image = "image";
    public static final String EXTRA_BUSINESS_TotalExp = "total_exp";

    public static final String EXTRA_BUSINESS_job_file = "job_file";
    public static final String EXTRA_BUSINESS_job_tital = "job_tital";
    public static final String EXTRA_BUSINESS_job_field = "job_field";
    public static final String EXTRA_BUSINESS_job_exp = "job_exp";
    public static final String EXTRA_BUSINESS_job_education = "job_education";
    public static final String EXTRA_BUSINESS_job_skill = "job_skill";
    public static final String EXTRA_BUSINESS_job_mobile = "job_mobile";
    public static final String EXTRA_BUSINESS_job_address = "job_address";
    public static final String EXTRA_BUSINESS_job_area = "job_area";
    public static final String EXTRA_BUSINESS_job_city = "job_city";
    /**
     * This key is prefixed the same way as the business state key, which keeps the job state apart
     * from every other state key.
     */
    public static final String EXTRA_BUSINESS_job_state = "BUSINESS_job_state";
    public static final String EXTRA_BUSINESS_job_pincode = "job_pincode";
    /**
     * This constant is named without the EXTRA_ prefix, but like the rest its value is simply its
     * own name.
     */
    public static final String job_post_date_month = "job_post_date_month";
    public static final String EXTRA_BUSINESS_job_status = "job_status";
    public static final String EXTRA_BUSINESS_position = "position";

    public static final String EXTRA_BUSINESS_job_gender = "job_gender";
    public static final String EXTRA_BUSINESS_job_bdate = "job_bdate";
    public static final String EXTRA_BUSINESS_job_name = "job_name";
    public static final String EXTRA_BUSINESS_job_email = "job_email";

    /**
     * Six of these values equal business keys exactly: company_name, company_phone, company_email,
     * company_address, company_city and company_pincode. Because of that, one Bundle cannot hold a
     * business and a registration copy of those six at the same time. Other values here do differ:
     * company_are differs from company_area, and the state key has its own prefix.
     */
    public static final String EXTRA_JOB_COMAPANY_REGISTRATION_company_photo = "company_photo";
    public static final String EXTRA_JOB_COMAPANY_REGISTRATION_company_name = "company_name";
    public static final String EXTRA_JOB_COMAPANY_REGISTRATION_company_display_no = "company_display_no";
    public static final String EXTRA_JOB_COMAPANY_REGISTRATION_company_mobile = "company_mobile";
    public static final String EXTRA_JOB_COMAPANY_REGISTRATION_company_phone = "company_phone";
    public static final String EXTRA_JOB_COMAPANY_REGISTRATION_company_email = "company_email";
    public static final String EXTRA_JOB_COMAPANY_REGISTRATION_company_website = "company_website";
    public static final String EXTRA_JOB_COMAPANY_REGISTRATION_company_address = "company_address";
    public static final String EXTRA_JOB_COMAPANY_REGISTRATION_company_are = "company_are";
    public static final String EXTRA_JOB_COMAPANY_REGISTRATION_company_city = "company_city";
    public static final String EXTRA_JOB_COMAPANY_REGISTRATION_company_state = "JOB_COMAPANY_REGISTRATION_company_state";
    public static final String EXTRA_JOB_COMAPANY_REGISTRATION_company_pincode = "company_pincode";
    public static final String EXTRA_JOB_COMAPANY_REGISTRATION_company_desc = "company_desc";
}
