/*
 * Stand-in for Google Maps' BitmapDescriptor (play-services-maps needs the Google Play services
 * app, which this host lacks): names the image of a marker. The stand-in's placeholder map draws
 * markers as plain dots, so the image is only named, not loaded.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
