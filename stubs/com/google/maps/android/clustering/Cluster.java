/*
 * Stand-in for android-maps-utils' Cluster (android-maps-utils works on the Google Maps classes,
 * which need the Google Play services app that this host lacks): items that lie close together at
 * the map's zoom.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
