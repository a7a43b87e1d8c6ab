package com.fenmefen.fenmefen.fragment.marker;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import c.c.c.a.h.e.b_2;

/**
 * Renderer for cluster items that draws each pin from its status and links the item and its marker
 * both ways.
 */
public class SsoClusterRenderer<T extends MarkerStatus & MarkerHolder> extends b_2<T> {

    public SsoClusterRenderer(Context context, GoogleMap map, c.c.c.a.h.c_2<T> clusterManager) {
        super(context, map, clusterManager);
        // Passes 8 to J() during construction.
        J(8);
    }

    @Override
    protected void F(T item, MarkerOptions markerOptions) {
        markerOptions.icon(MarkerIcons.getPinIcon(item, false));
    }

    @Override
    protected void H(T item, Marker marker) {
        // After this, marker.getTag() returns the item and item.getMarker() returns the marker, so
        // clicks can be resolved in either direction.
        super.H(item, marker);
        marker.setTag(item);
        item.setMarker(marker);
    }
}
