/*
 * Stores one requirement as eight strings given to the constructor and returned by getters, with
 * no way to change them afterwards. Serializable needs nothing extra here, since every field is a
 * String.
 */
package com.melrodor.android.model;

import java.io.Serializable;

/**
 * One requirement of the jobs board (a requirement_list row), handed to the detail screen as an
 * extra.
 */
public class JobList implements Serializable {
    String id, user_image, user_name, title, description, contact_email, contact_phone, date;

    /**
     * Arguments are positional Strings in the same order as the fields. Mixing up contact_email
     * and contact_phone, for example, still compiles.
     */
    public JobList(String id, String user_image, String user_name, String title, String description, String contact_email, String contact_phone, String date) {
        this.id = id;
        this.user_image = user_image;
        this.user_name = user_name;
        this.title = title;
        this.description = description;
        this.contact_email = contact_email;
        this.contact_phone = contact_phone;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContact_email() {
        return contact_email;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getDate() {
        return date;
    }
}
