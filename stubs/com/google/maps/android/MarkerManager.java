/*
 * Stand-in for android-maps-utils' MarkerManager (android-maps-utils works on the Google Maps
 * classes, which need the Google Play services app that this host lacks): groups the markers of
 * the stand-in GoogleMap into collections and, set as the map's marker-click listener, hands each
 * click to the listener of the collection that holds the marker.
 */
package com.google.maps.android;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkerManager implements GoogleMap.OnMarkerClickListener {

    private final GoogleMap map;
    private final Map<String, Collection> namedCollections = new HashMap<>();
    private final Map<Marker, Collection> collectionOf = new HashMap<>();

    public MarkerManager(GoogleMap map) {
        this.map = map;
    }

    public Collection newCollection() {
        return new Collection();
    }

    public Collection newCollection(String id) {
        Collection collection = new Collection();
        namedCollections.put(id, collection);
        return collection;
    }

    public Collection getCollection(String id) {
        return namedCollections.get(id);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Collection collection = collectionOf.get(marker);
        return collection != null && collection.clickListener != null && collection.clickListener.onMarkerClick(marker);
    }

    public class Collection {
        private final List<Marker> markers = new ArrayList<>();
        private GoogleMap.OnMarkerClickListener clickListener;

        public Marker addMarker(MarkerOptions options) {
            Marker marker = map.addMarker(options);
            markers.add(marker);
            collectionOf.put(marker, this);
            return marker;
        }

        public void clear() {
            for (Marker marker : markers) {
                marker.remove();
                collectionOf.remove(marker);
            }
            markers.clear();
        }

        public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
            clickListener = listener;
        }
    }
}
