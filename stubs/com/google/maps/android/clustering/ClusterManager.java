/*
 * Stand-in for android-maps-utils' ClusterManager (android-maps-utils works on the Google Maps
 * classes, which need the Google Play services app that this host lacks). It keeps the items,
 * groups those that lie within 100 dp of each other on screen at the map's current camera, and
 * has its renderer draw the groups as markers on the stand-in GoogleMap, in two collections of
 * the given MarkerManager. As the map's camera-idle listener it groups again after each move.
 * Grouping runs on the calling thread (the app calls it on the main thread); items may be added
 * and removed from any thread.
 */
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static final float CLUSTER_SPAN_DP = 100;

    private final GoogleMap map;
    private final float density;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map, MarkerManager markerManager) {
        this.map = map;
        this.density = context.getResources().getDisplayMetrics().density;
        this.markers = markerManager.newCollection();
        this.clusterMarkers = markerManager.newCollection();
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
        renderer.onAdd();
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public void setRenderer(ClusterRenderer<T> newRenderer) {
        renderer.setOnClusterClickListener(null);
        renderer.setOnClusterItemClickListener(null);
        renderer.onRemove();
        renderer = newRenderer;
        renderer.onAdd();
        renderer.setOnClusterClickListener(clusterClickListener);
        renderer.setOnClusterItemClickListener(clusterItemClickListener);
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
        renderer.setOnClusterClickListener(listener);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
        renderer.setOnClusterItemClickListener(listener);
    }

    public void addItems(Collection<T> newItems) {
        synchronized (items) {
            items.addAll(newItems);
        }
    }

    public void removeItem(T item) {
        synchronized (items) {
            items.remove(item);
        }
    }

    public void clearItems() {
        synchronized (items) {
            items.clear();
        }
    }

    /** Groups the items at the current camera and has the renderer draw the groups. */
    public void cluster() {
        List<T> snapshot;
        synchronized (items) {
            snapshot = new ArrayList<>(items);
        }
        Projection projection = map.getProjection();
        float reach = CLUSTER_SPAN_DP / 2 * density;
        List<ItemCluster<T>> clusters = new ArrayList<>();
        for (T item : snapshot) {
            Point point = projection.toScreenLocation(item.getPosition());
            ItemCluster<T> home = null;
            for (ItemCluster<T> cluster : clusters) {
                if (Math.abs(cluster.point.x - point.x) <= reach && Math.abs(cluster.point.y - point.y) <= reach) {
                    home = cluster;
                    break;
                }
            }
            if (home == null) {
                home = new ItemCluster<>(item.getPosition(), point);
                clusters.add(home);
            }
            home.items.add(item);
        }
        renderer.onClustersChanged(new LinkedHashSet<>(clusters));
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    /** A group placed where its first item lies. */
    private static final class ItemCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        private final Point point;
        private final Set<T> items = new LinkedHashSet<>();

        ItemCluster(LatLng position, Point point) {
            this.position = position;
            this.point = point;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
