/*
 * Renders clustered map items with status pins from MarkerIcons. It links each drawn marker back
 * to its item: the marker's tag holds the item, and the item holds the marker.
 */
package com.fenmefen.fenmefen.fragment.marker;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class SsoClusterRenderer<T extends MarkerStatus & MarkerHolder> extends DefaultClusterRenderer<T> {

    public SsoClusterRenderer(Context context, GoogleMap map, com.google.maps.android.clustering.ClusterManager<T> clusterManager) {
        super(context, map, clusterManager);
        // Passes 8 to setMinClusterSize() during construction.
        setMinClusterSize(8);
    }

    @Override
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        // New markers always get the unselected pin for the item's state.
        markerOptions.icon(MarkerIcons.getPinIcon(item, false));
    }

    @Override
    protected void onClusterItemRendered(T item, Marker marker) {
        super.onClusterItemRendered(item, marker);
        // The tag lets marker clicks find the item, and setMarker gives the item the marker that
        // MarkerSheet reads for route positions.
        marker.setTag(item);
        item.setMarker(marker);
    }
}
