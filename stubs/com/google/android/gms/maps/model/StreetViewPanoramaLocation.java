/*
 * Stand-in for Google Maps' StreetViewPanoramaLocation (play-services-maps needs the Google Play
 * services app, which this host lacks): the panorama a Street View shows and its links.
 */
package com.google.android.gms.maps.model;

public class StreetViewPanoramaLocation {

    public final StreetViewPanoramaLink[] links;
    public final LatLng position;
    public final String panoId;

    public StreetViewPanoramaLocation(StreetViewPanoramaLink[] links, LatLng position, String panoId) {
        this.links = links;
        this.position = position;
        this.panoId = panoId;
    }
}
