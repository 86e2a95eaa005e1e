// Stand-in for the Maps SDK's Marker, which no registry serves for the support library: a marker
// the map recorded, with its title.
package com.google.android.gms.maps.model;

public class Marker {

    private final String title;

    public Marker(MarkerOptions options) {
        this.title = options.getTitle();
    }

    public void showInfoWindow() {
    }

    public String getTitle() {
        return title;
    }
}
