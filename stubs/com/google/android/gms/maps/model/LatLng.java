/*
 * Stand-in for Google Maps' LatLng (play-services-maps needs the Google Play services app, which
 * this host lacks). A point in degrees, with only the members the app's code uses.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        double lng = longitude >= -180.0 && longitude <= 180.0 ? longitude : ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        this.longitude = lng == -180.0 && longitude > 0 ? 180.0 : lng;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LatLng && ((LatLng) other).latitude == latitude && ((LatLng) other).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
