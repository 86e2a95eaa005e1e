/*
 * Holds one event as plain strings that the constructor sets and getters read back. There are no
 * setters, so a changed event means a new instance. Serializable works because every field is a
 * String, which is itself serializable.
 */
package com.melrodor.android.model;

import java.io.Serializable;

/**
 * One event of the events list. It travels whole to EventItemView, so it is Serializable.
 */
public class EventDashBoardData implements Serializable {

    private String id, image, name, address, date, time, description, posted_by, sub_heading, btn_name, btn_link;

    /**
     * All arguments are positional Strings, so swapping two of them, such as date and time, still
     * compiles and silently stores each in the other's field. Callers must keep this exact order.
     */
    public EventDashBoardData(String id, String image, String name, String address, String date, String time,
                              String description, String posted_by, String sub_heading, String btn_name, String btn_link) {
        this.id = id;
        this.image = image;
        this.name = name;
        this.address = address;
        this.date = date;
        this.time = time;
        this.description = description;
        this.posted_by = posted_by;
        this.sub_heading = sub_heading;
        this.btn_name = btn_name;
        this.btn_link = btn_link;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** "day-month-year", e.g. "15-Aug-2024". */
    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public String getPosted_by() {
        return posted_by;
    }
}
