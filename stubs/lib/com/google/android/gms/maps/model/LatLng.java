// Stand-in for the Maps SDK's LatLng, which no registry serves for the support library: a
// latitude; the longitude is not kept.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
    }
}
