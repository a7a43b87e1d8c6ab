/*
 * A cluster item that accepts the map Marker drawn for it.
 */
package com.fenmefen.fenmefen.fragment.marker;

import com.google.android.gms.maps.model.Marker;

import com.google.maps.android.clustering.ClusterItem;

public interface MarkerHolder extends ClusterItem {

    void setMarker(Marker marker);
}
