/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps needs the Google Play
 * services app, which this host lacks).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
