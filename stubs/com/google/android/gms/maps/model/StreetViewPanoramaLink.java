/*
 * Stand-in for Google Maps' StreetViewPanoramaLink (play-services-maps needs the Google Play
 * services app, which this host lacks): a way from one panorama to the next. This host has no
 * Street View imagery, so no panorama has any.
 */
package com.google.android.gms.maps.model;

public final class StreetViewPanoramaLink {

    private StreetViewPanoramaLink() {
    }
}
