// Stand-in for the Maps SDK's CameraUpdate, which no registry serves for the support library: a
// new camera target and/or zoom level (null where the update leaves it as it is).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
