/*
 * Holds the parsed JSON reply of the server's API calls, gathering the fields of many kinds of
 * response into one class with a nested class for each list type. AddSignatureMsg builds its
 * RestAdapter without a converter, so Retrofit's default Gson converter fills it. Gson matches
 * JSON keys to field names exactly, so renaming a field, fixing a spelling or changing a suffix
 * makes that value silently stay null. A reply fills only the fields whose keys it carries, and
 * every other field, lists included, stays null. Every value is kept as a String, so codes are
 * compared as text, as in msgcode "0".
 */
package com.melrodor.android.activity;

import java.util.List;

/**
 * No constructors or methods, apart from the accessors of city_list, so reading code has to check
 * fields and lists for null itself.
 */
public class Api_Model {
    /**
     * AddSignatureMsg treats "0" as success and any other value as failure, then shows message to
     * the user in either case.
     */
    public String msgcode;
    public String message;
    public String reqID;
    public String status;

    // version update
    public String version;
    public String type;
    public String version_msg;
    //  account expire
    public String account_expire_msg;
    public String flag;

    // dashboard,about,contact
    public List<dashboard> dashboard;
    public List<about> about;
    public List<contact> contact;
    public List<banner> banner;

    //// user_register
    public String otp;
    public String verify;

    //// user login
    public List<user_list> user_list;

    // article category
    public List<article_category> article_category;

    // article list
    public List<article_list> article_list;

    //  posted article detail
    public List<user_detail> user_detail;

    // vector asset of article_list
    public String share_image;
    public String share_msg;

    // city_list
    public List<city_list> city_list;

    // category list
    public List<category_list> category_list;

    // business list
    public List<business_list> business_list;

    // vector of business list
    public String total;
    public String count;
    public String count_total;

    //Business Detail
    public List<business_detail> business_detail;

    //requirement list
    public List<requirement_list> requirement_list;

    //post a requirement
    public String requirement_count;
    public String business;
    public String business_count;
    public String business_msg;
    public String business_profile;

    // job list
    public List<job_list> job_list;
    // job detail
    public List<job_detail> job_detail;

    // company detail
    public List<company_detail> company_detail;

    // Vactions List
    public List<vac_list> vac_list;
    // Photos List
    List<photos_list> photos_list;
    // testimonials List
    public List<testimonial_list> testimonial_list;
    /**
     * After a successful addedit_testimonial call, AddSignatureMsg saves this value as edtMsgID
     * and sends it with the next call from that screen.
     */
    public String testID;
    // offer zone
    List<offer_list> offer_list;
    // committee list
    public List<committee_list> committee_list;

    // banner_list
    public List<banner_list> banner_list;
    // video list
    public List<videos_list> videos_list;
    // folder list
    public List<folder_list> folder_list;
    //  magazine_cat_list
    public List<magazine_cat_list> magazine_cat_list;
    // magazine_aut_list
    public List<magazine_aut_list> magazine_aut_list;
    // magazine_list
    public List<magazine_list> magazine_list;

    // download list
    public List<download_list> download_list;
    // magazine detail
    public List<magazine_detail> magazine_detail;
    // samaj list
    public List<samaj_list> samaj_list;
    // news feed
    public List<news_feed_list> news_feed_list;
    // Data feed
    public List<data_feed> data_feed;
    // job category
    public List<job_category> job_category;
    // job subcategory List
    public List<subcategory_list> subcategory_list;
    // job filter category
    public List<category_filter_list> category_filter_list;
    // city_filter_list
    public List<city_filter_list> city_filter_list;
    // state_list
    public List<state_list> state_list;

    // event_list
    public List<event_list> event_list;

    public String logo;

    // About Us
    public String about1;

    // Job post a msg
    public String job;
    public String job_post_date_month;

    // email
    public String email;
    public String email_subject;
    public String email_message;
    public String email_cc;
    // company
    public String company;

    /**
     * The nested classes are inner classes, not static ones, so Java code that builds one needs an
     * existing Api_Model, written as model.new event_list().
     */
    public class event_list {
        public String id;
        public String image;
        public String name;
        public String sub_heading;
        public String description;
        public String time;
        public String address;
        public String btn_name;
        public String btn_link;
        public String date;
        public String posted_by;
    }

    public class banner_list {
        public String sr;
        public String image;
    }

    public class dashboard {

        public String ID;
        public String name;
        public String display_name;
        public String image;

    }

    public class about {

        public String image;
        public String text;
        public String facebook_link;
        public String google_link;

    }

    public class contact {

        public String phone;
        public String email;
        public String address;
        public String time;
        public String website;
        public String call;
        public String email_subject;
        public String email_message;
        public String email_cc;


    }

    public class banner {

        public String type;
        public String link;
        public String image;

    }


    public class user_list {

        public String name;
        public String surname;
        public String email;
        public String gender;
        public String occupation;
        public String phone;
        public String display_mobile;
        public String blood_group;
        public String education;
        public String marital;
        public String area;
        public String city;
        public String state;
        public String pincode;

        public String business_profile;
        public String business_profile_id;
        public String image;

    }

    public class article_category {

        public String name;
        public String catID;

    }

    public class article_list {

        public String title;
        public String link;
        public String content;
        public String date;
        public String category_name;
        public String file;
        public String id;
        public String posted_by;
        public String posted_by_image;

    }


    /**
     * Unlike the other nested classes, its fields are package-private and reached through
     * accessors. getId and setId read and write cityID, so the JSON key is still cityID and not
     * id.
     */
    public class city_list {

        String cityID;
        String name;

        /**
         * Returns the cityID parsed from the JSON, or null if the reply had no such key.
         */
        public String getId() {
            return cityID;
        }

        /**
         * Writes into cityID, so a value set here is stored under that field name and not under
         * id.
         */
        public void setId(String id) {
            this.cityID = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public class category_list {
        public String ID;
        public String name;
    }

    public class business_list {
        public String id;
        public String name;
        public String category;
        public String subcategory;
        public String description;
        public String total_exp;
        public String user_name;
        public String user_surname;
        public String email;
        public String phone;
        public String phone1;
        public String display_number;
        public String address;
        public String city;
        public String state;
        public String area;
        public String pincode;
        public String image;
        public String position;
        public String website;
        public String member_id;

    }

    public class business_detail {
        public String image;
        public String category;
        public String total_exp;
        public String desc;
        public String company_name;
        public String company_email;
        public String company_phone;
        public String company_phone1;
        public String display_number;
        public String company_address;
        public String company_city;
        public String company_area;
        public String state;
        public String company_pincode;
        public String website;
        public String position;
        public String subcategory;
    }

    public class requirement_list {
        public String id;
        public String user_name;
        public String contact_phone;
        public String contact_email;
        public String title;
        public String description;
        public String date;
        public String user_image;
    }

    public class job_list {
        public String area;
        public String id;
        public String city;
        public String state;
        /**
         * The key must be spelled tital exactly as here; the same holds for company_are, posi, gam
         * and the other odd names in this class.
         */
        public String tital;
        public String bday;
        public String exp;
        public String name;
        public String pincode;
        public String mobile;
        public String date;
        public String file;
        public String user_image;
        public String address;
        public String education;
        public String email;
        public String field;
        public String gender;
        public String job_skill;
        public String status;

    }

    public class company_detail {
        public String companyID;
        public String company_photo;
        public String company_name;
        public String company_address;
        public String company_are;
        public String company_city;
        public String company_state;
        public String company_pincode;
        public String company_phone;
        public String company_mobile;
        public String company_email;
        public String company_desc;
        public String company_website;
    }

    public class job_detail {
        public String id;
        public String tital;
        public String field;
        public String exp;
        public String education;
        public String job_skill;
        public String name;
        public String gender;
        public String bday;
        public String email;
        public String mobile;
        public String address;
        public String file;
        public String area;
        public String city;
        public String state;
        public String pincode;
        public String status;
        public String date;
    }

    public class user_detail {
        public String address;
        public String area;
        public String birthdate;
        public String blood_group;
        public String cast;
        public String city;
        public String display_mobile;
        public String education;
        public String email;
        public String gam;
        public String gender;
        public String image;
        public String married_status;
        public String name;
        public String occupation;
        public String phone;
        public String pincode;
        public String state;
        public String userID;
        public String user_surname;
    }


    public class vac_list {
        public String id;
        public String company_name;
        public String company_logo;
        public String addjob_contact;
        public String addjob_phone;
        public String addjob_tital;
        public String addjob_category;
        public String addjob_filed;
        public String addjob_exp;
        public String addjob_location;
        public String addjob_desc;
        public String company_address;
        public String company_are;
        public String company_city;
        public String company_state;
        public String exp_date;
        public String company_pincode;
        public String company_phone;
        public String company_mobile;
        public String company_email;
        public String company_desc;
        public String company_website;
        public String time;

    }

    public class photos_list {
        public String image;
        public String large_image;
        public String top;
    }


    public class testimonial_list {
        public String name;
        public String pincode;
        public String image;
        public String message;
    }

    /**
     * All fields are package-private with no accessors, so only code in this package can read
     * them.
     */
    public class offer_list {
        String title;
        String message;
        String image;
        String image_status;
        String shre_msg;
        String added_on;
        String offer_ID;
    }

    public class committee_list {
        public String ID;
        public String posi;
        public String image;
        public String name;
    }

    public class folder_list {
        public String ID;
        public String name;
        public String count;
        public String image;

    }

    public class videos_list {
        public String title;
        public String link;
        public String image;

    }

    public class magazine_cat_list {
        public String ID;
        public String name;
        public String image;

    }

    /**
     * Each key ends in 1, including catgory1, and Gson fills these fields only if the server sends
     * those exact names.
     */
    public class magazine_list {
        public String ID1;
        public String title1;
        public String catgory1;
        public String image1;
        public String date1;

    }

    public class magazine_aut_list {
        public String ID;
        public String name;
    }

    /**
     * The length, size and file_path values stay text; code that needs a number must parse them
     * and handle a null or badly formed value.
     */
    public class download_list {
        String ID;
        String name;
        String length;
        String size;
        String file_path;

    }

    /**
     * Package-private and without accessors, like download_list and samaj_list, so these values
     * are readable only from code in this package.
     */
    public class magazine_detail {
        String ID;
        String image;
        String title;
        String desc;
        String category_image;
        String category;
        String auth_image;
        String auth;
        String date;

    }

    public class data_feed {
        public String ID;
        public String title;
        public String date;
        public String desc;
        public String posted_name;
        public String Image;
        public String type;
        public String url;
        public String url2;
    }

    public class news_feed_list {
        public String image;
        public String title;
        public String source;
        public String date;
        public String desc;
        public String view_more;
        public String sr_no;
    }

    public class samaj_list {
        String ID;
        String image;
        String name;
        String area;
        String address;
        String city;
        String phone;
        String contact;
        String mobile;
        String pincode;
        String desc1;
        String regi_no;
        String total_members;
        String date;
        String join;
        /**
         * Coordinates arrive as strings and must be parsed, for example with Double.parseDouble,
         * before any map or distance use; a missing key leaves them null.
         */
        String longitude;
        String latitude;
    }

    public class job_category {
        public String ID;
        public String name;
    }

    //job filter
    public class subcategory_list {
        public String ID;
        public String name;

    }

    public class category_filter_list {
        public String ID;
        public String name;
    }

    public class city_filter_list {
        public String ID;
        public String name;

    }

    /**
     * The ordering key is named SR in capitals, unlike the lower-case sr in banner_list and sr_no
     * in news_feed_list, and each must match its own reply's spelling.
     */
    public class state_list {
        public String SR;
        public String name;
    }


}
