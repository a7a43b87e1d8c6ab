/*
 * Stand-in for Google Maps' CameraUpdateFactory (play-services-maps needs the Google Play services
 * app, which this host lacks): the camera moves the app makes, worked out on a Web Mercator map
 * of 256 dp per tile at zoom 0, like the real map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((from, width, height, density) -> new CameraPosition(latLng, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((from, width, height, density) -> new CameraPosition(latLng, zoom, from.tilt, from.bearing));
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the padded view. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((from, width, height, density) -> {
            if (width == 0 || height == 0) {
                throw new IllegalStateException("newLatLngBounds(LatLngBounds, int): the map view has no size yet");
            }
            double west = Projection.x(bounds.southwest.longitude);
            double spanX = Projection.x(bounds.northeast.longitude) - west;
            if (spanX < 0) {
                spanX += 1;
            }
            double south = Projection.y(bounds.southwest.latitude);
            double north = Projection.y(bounds.northeast.latitude);
            double tile = 256 * density;
            double zoomX = log2(Math.max(1, width - 2 * padding) / (tile * spanX));
            double zoomY = log2(Math.max(1, height - 2 * padding) / (tile * (south - north)));
            LatLng centre = new LatLng(Projection.latitude((south + north) / 2), Projection.longitude(west + spanX / 2));
            return new CameraPosition(centre, (float) Math.min(zoomX, zoomY), from.tilt, from.bearing);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
