/*
 * Stand-in for Google Maps' UiSettings (play-services-maps needs the Google Play services app,
 * which this host lacks). The stand-in's placeholder map draws no compass, map toolbar or
 * my-location button, so the switches the app turns off have nothing to hide.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
