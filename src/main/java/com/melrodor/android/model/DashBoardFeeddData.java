package com.melrodor.android.model;

/**
 * One row of the home feed, as the server's data_feed entry gives it; the type picks the row kind
 * ("FirstRow" and "LastRow" are the markers the home screen adds around the server's rows).
 */
public class DashBoardFeeddData {
    String ID, title, date, desc, posted_name, Image, type, url, url2;

    public DashBoardFeeddData(String ID, String title, String date, String desc, String posted_name, String Image,
                              String type, String url, String url2) {
        this.ID = ID;
        this.title = title;
        this.date = date;
        this.desc = desc;
        this.posted_name = posted_name;
        this.Image = Image;
        this.type = type;
        this.url = url;
        this.url2 = url2;
    }

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public String getPosted_name() {
        return posted_name;
    }

    public String getImage() {
        return Image;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }
}
