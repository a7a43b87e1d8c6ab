/*
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps needs the Google Play services
 * app, which this host lacks): SupportMapFragment.getMapAsync hands the map to it.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
