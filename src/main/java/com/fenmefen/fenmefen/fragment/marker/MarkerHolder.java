package com.fenmefen.fenmefen.fragment.marker;

import com.google.android.gms.maps.model.Marker;

import c.c.c.a.h.b_2;

/**
 * Cluster item that can be given the map Marker drawn for it.
 */
public interface MarkerHolder extends b_2 {

    void setMarker(Marker marker);
}
