/*
 * Pairs an SR string with a name. Both values can be changed, and the class is Serializable so
 * lists of these pairs can be passed intact between components.
 */
package com.melrodor.android.model;

import java.io.Serializable;

public class StateCityData implements Serializable {
    public StateCityData(String SR, String name) {
        this.SR = SR;
        this.name = name;
    }

    String SR, name;

    public String getSR() {
        return SR;
    }

    public void setSR(String SR) {
        this.SR = SR;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
