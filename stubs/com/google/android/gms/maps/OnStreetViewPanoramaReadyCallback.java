/*
 * Stand-in for Google Maps' OnStreetViewPanoramaReadyCallback (play-services-maps needs the Google
 * Play services app, which this host lacks).
 */
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
