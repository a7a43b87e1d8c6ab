/*
 * Stand-in for android-maps-utils' DefaultClusterRenderer (android-maps-utils works on the Google
 * Maps classes, which need the Google Play services app that this host lacks). It draws each
 * group of at least the minimum cluster size as one marker titled with its item count, and each
 * item of a smaller group as its own marker, through the hooks a subclass overrides; marker
 * clicks go to the ClusterManager's cluster or item click listener. Markers are replaced without
 * animation.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private final MarkerManager.Collection itemMarkers;
    private final MarkerManager.Collection clusterMarkers;
    private final Map<Marker, T> itemOfMarker = new HashMap<>();
    private final Map<Marker, Cluster<T>> clusterOfMarker = new HashMap<>();
    private int minClusterSize = 4;
    private ClusterManager.OnClusterClickListener<T> clusterClickListener;
    private ClusterManager.OnClusterItemClickListener<T> clusterItemClickListener;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        itemMarkers = clusterManager.getMarkerCollection();
        clusterMarkers = clusterManager.getClusterMarkerCollection();
    }

    public void setMinClusterSize(int minClusterSize) {
        this.minClusterSize = minClusterSize;
    }

    /** Called before an item's marker is added, so a subclass can change its options. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** Called after an item's marker has been added. */
    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        clearMarkers();
        for (Cluster<T> cluster : clusters) {
            if (cluster.getSize() >= minClusterSize) {
                Marker marker = clusterMarkers.addMarker(new MarkerOptions()
                        .position(cluster.getPosition()).title(String.valueOf(cluster.getSize())));
                clusterOfMarker.put(marker, cluster);
                continue;
            }
            for (T item : cluster.getItems()) {
                MarkerOptions options = new MarkerOptions().position(item.getPosition()).title(item.getTitle());
                onBeforeClusterItemRendered(item, options);
                Marker marker = itemMarkers.addMarker(options);
                itemOfMarker.put(marker, item);
                onClusterItemRendered(item, marker);
            }
        }
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    @Override
    public void onAdd() {
        itemMarkers.setOnMarkerClickListener(marker -> clusterItemClickListener != null
                && clusterItemClickListener.onClusterItemClick(itemOfMarker.get(marker)));
        clusterMarkers.setOnMarkerClickListener(marker -> clusterClickListener != null
                && clusterClickListener.onClusterClick(clusterOfMarker.get(marker)));
    }

    @Override
    public void onRemove() {
        itemMarkers.setOnMarkerClickListener(null);
        clusterMarkers.setOnMarkerClickListener(null);
        clearMarkers();
    }

    private void clearMarkers() {
        itemMarkers.clear();
        clusterMarkers.clear();
        itemOfMarker.clear();
        clusterOfMarker.clear();
    }
}
