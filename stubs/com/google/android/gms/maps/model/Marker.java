/*
 * Stand-in for Google Maps' Marker (play-services-maps needs the Google Play services app, which
 * this host lacks): a marker on the stand-in GoogleMap, made by GoogleMap.addMarker.
 */
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final float zIndex;
    private final Consumer<Marker> remover;
    private Object tag;

    /** Made by the stand-in map, which passes what takes the marker off it again. */
    public Marker(MarkerOptions options, Consumer<Marker> remover) {
        this.position = options.position;
        this.title = options.title;
        this.zIndex = options.zIndex;
        this.remover = remover;
    }

    public void remove() {
        remover.accept(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
