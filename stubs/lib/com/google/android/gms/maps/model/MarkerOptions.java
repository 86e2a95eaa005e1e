// Stand-in for the Maps SDK's MarkerOptions, which no registry serves for the support library:
// the title of a marker to add; its position and snippet are not kept.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private String title;

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public String getTitle() {
        return title;
    }
}
