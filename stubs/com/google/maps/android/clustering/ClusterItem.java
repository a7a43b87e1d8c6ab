/*
 * Stand-in for android-maps-utils' ClusterItem (android-maps-utils works on the Google Maps
 * classes, which need the Google Play services app that this host lacks): an item that
 * ClusterManager places on the map.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
