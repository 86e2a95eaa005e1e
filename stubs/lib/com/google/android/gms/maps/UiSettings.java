// Stand-in for the Maps SDK's UiSettings, which no registry serves for the support library: there
// are no zoom controls to turn on.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
