/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps needs the Google Play services app,
 * which this host lacks). It keeps the markers and the camera, answers the app's queries from
 * them, calls the app's listeners on the main thread as the real map does (camera idle after each
 * move, map loaded once the view has a size, marker clicks on a tap), and shows a plain
 * placeholder: a flat background with each marker as a dot, its title beside it, and the last
 * known device location as a blue dot when the my-location layer is on. A camera animation ends
 * at once; there are no tiles, pan or zoom gestures.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final MapSurface view;
    private final float density;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Runnable> waitingForLoad = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private boolean loaded;
    private boolean idlePending;
    private boolean myLocationEnabled;
    private OnCameraIdleListener cameraIdleListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(Context context) {
        view = new MapSurface(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    View getView() {
        return view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::removeMarker);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    private void removeMarker(Marker marker) {
        markers.remove(marker);
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.move.apply(camera, view.getWidth(), view.getHeight(), density);
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)), next.tilt, next.bearing);
        view.invalidate();
        postCameraIdle();
    }

    /** The stand-in's animation ends at once; the camera-idle listener then follows as after a move. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The placeholder has no indoor maps, so there is nothing to switch; true as the switch itself succeeds. */
    public boolean setIndoorEnabled(boolean enabled) {
        return true;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // This stub makes no permission check here and only draws no dot without one. The real
        // setter throws SecurityException without a location permission.
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Called once the map view has a size; if it already has one, on the next turn of the main thread. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) {
            mainThread.post(callback::onMapLoaded);
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private void postCameraIdle() {
        if (idlePending) {
            return;
        }
        idlePending = true;
        mainThread.post(() -> {
            idlePending = false;
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    /** Runs the action on the main thread once the map view has a size (at once if it has one). */
    void whenLoaded(Runnable action) {
        if (loaded) {
            mainThread.post(action);
        } else {
            waitingForLoad.add(action);
        }
    }

    private void onLoaded() {
        loaded = true;
        waitingForLoad.forEach(mainThread::post);
        waitingForLoad.clear();
        if (mapLoadedCallback != null) {
            mainThread.post(mapLoadedCallback::onMapLoaded);
        }
        postCameraIdle();
    }

    /** A marker tap goes to the click listener; unless it consumes it, the camera centres on the marker. */
    private void onTap(float x, float y) {
        Projection projection = getProjection();
        float reach = 24 * density;
        Marker hit = null;
        for (Marker marker : markers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            if (Math.abs(point.x - x) <= reach && Math.abs(point.y - y) <= reach
                    && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        // When no listener consumes the click, this stub only moves the camera. The real map also
        // opens the marker's info window.
        if (hit != null && (markerClickListener == null || !markerClickListener.onMarkerClick(hit))) {
            animateCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException ignored) {
            // without a location permission the layer shows no dot
        }
        return best;
    }

    private final class MapSurface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapSurface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
            paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            if (!loaded && width > 0 && height > 0) {
                onLoaded();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Projection projection = getProjection();
            float radius = 6 * density;
            List<Marker> ordered = new ArrayList<>(markers);
            ordered.sort(Comparator.comparingDouble(Marker::getZIndex));
            for (Marker marker : ordered) {
                Point point = projection.toScreenLocation(marker.getPosition());
                paint.setColor(Color.rgb(0xC6, 0x28, 0x28));
                canvas.drawCircle(point.x, point.y, radius, paint);
                if (marker.getTitle() != null) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(marker.getTitle(), point.x + radius * 1.5f, point.y + radius / 2, paint);
                }
            }
            Location location = myLocationEnabled ? lastKnownLocation() : null;
            if (location != null) {
                Point point = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
                canvas.drawCircle(point.x, point.y, radius, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onTap(event.getX(), event.getY());
                performClick();
            }
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
