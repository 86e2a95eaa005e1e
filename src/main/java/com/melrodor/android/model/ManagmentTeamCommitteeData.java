package com.melrodor.android.model;

import java.io.Serializable;

/**
 * One committee member from the "committee_list" answer: photo, name and position.
 */
public class ManagmentTeamCommitteeData implements Serializable {
    String posi, image, name;

    public ManagmentTeamCommitteeData(String posi, String image, String name) {
        this.posi = posi;
        this.image = image;
        this.name = name;
    }

    public String getPosi() {
        return posi;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
