package com.melrodor.android.model;

import java.io.Serializable;

/**
 * One committee member from the "committee_list" answer: photo, name and position.
 */
public class ManagmentTeamCommitteeData implements Serializable {
    String ID, posi, image, name;

    public ManagmentTeamCommitteeData(String ID, String posi, String image, String name) {
        this.ID = ID;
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
