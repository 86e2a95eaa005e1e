// Stand-in for the Maps SDK's CameraUpdate, which no registry serves for the support library: a
// new camera target (null where the update leaves it as it is, as a zoom does).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
