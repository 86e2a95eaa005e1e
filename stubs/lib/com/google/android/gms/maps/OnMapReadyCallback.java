// Stand-in for the Maps SDK's OnMapReadyCallback, which no registry serves for the support
// library.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
