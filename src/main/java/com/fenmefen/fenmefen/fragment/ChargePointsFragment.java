/*
 * Shows charge points as clustered markers on a Google map and drives the map from a MapView
 * object that is set through handle. refreshMarkers rebuilds the map through setupMap. Each camera
 * idle sends the visible bounds to that object as a search filter. The loaded list returns through
 * onSsoListLoaded and is indexed by SSO id on a computation thread, then clustered on the UI
 * thread. The location button's click listener and icon are switched by the permission, Play
 * services settings and system settings results, and cameraCenter with followLocation lets a
 * location fix move the camera once. The search panel geocodes typed places, sets distance presets
 * and changes filters, and a bottom sheet shows and routes to the selected charge point. handle
 * and onViewCreated must both run before setupMap, because the cluster manager constructor reads
 * the presenter, the search panel and the id map.
 */
package com.fenmefen.fenmefen.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.api.dt.BoundingBox;
import com.fenmefen.fenmefen.api.dt.ExternalSsoType;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.contract.MapPresenter;
import com.fenmefen.fenmefen.contract.MapView;
import com.fenmefen.fenmefen.error.AppStateException;
import com.fenmefen.fenmefen.fragment.marker.MarkerIcons;
import com.fenmefen.fenmefen.fragment.marker.MarkerSheet;
import com.fenmefen.fenmefen.fragment.marker.SsoClusterRenderer;
import com.fenmefen.fenmefen.fragment.marker.SsoMarkerItem;
import com.fenmefen.fenmefen.network.RemoteApi;
import com.fenmefen.fenmefen.query.params.SearchQuery;
import com.fenmefen.fenmefen.presenter.LocationPresenter;
import com.fenmefen.fenmefen.presenter.NearbyChargePointsPresenter;
import com.fenmefen.fenmefen.presenter.SupportRequestPresenter;
import com.fenmefen.fenmefen.util.ExternalSsoRepository;
import com.fenmefen.fenmefen.util.GeoUtils;
import com.fenmefen.fenmefen.util.LocationManager;
import com.fenmefen.fenmefen.util.SearchPanel;
import com.fenmefen.fenmefen.util.UnitConverter;
import com.fenmefen.fenmefen.widget.DispatchTouchFrameLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements MapPresenter, whose methods such as zoomTo, highlightMarker and onSsoListLoaded are
 * called by the MapView object held in presenter. User actions go back to that object.
 */
public class ChargePointsFragment extends BaseFragment implements MapPresenter {
    /**
     * The four request codes are distinct, so onActivityResult and onRequestPermissionsResult can
     * tell which flow a result belongs to.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 201;
    private static final int GOOGLE_LOCATION_SETTINGS_REQUEST = 211;
    private static final int SYSTEM_LOCATION_SETTINGS_REQUEST = 212;
    private static final int PERMISSION_SETTINGS_REQUEST = 213;

    /**
     * Null until handle is called. onResume, onDestroy, the listeners and the cluster manager
     * constructor use it without a check.
     */
    private MapView presenter;
    /**
     * Set by setupMap. onZoomChange checks it for null, but zoomTo uses it directly.
     */
    private GoogleMap map;
    private SupportMapFragment mapFragment;
    private FloatingActionButton locationFab;
    private ProgressBar progressBar;
    private MarkerSheet bottomSheet;

    private Dialog locationDialog;

    /**
     * Replaced by a new instance on each setupMap. onFilterChange, onSsoListLoaded and
     * highlightMarker skip their work while it is null.
     */
    private ChargePointClusterManager clusterManager;
    /**
     * Holds at most one search result pin. addMarker removes the previous pin before it adds the
     * next.
     */
    private Marker searchMarker;
    /**
     * Maps each SSO id to its current item so a reload can replace an item instead of duplicating
     * it. It is created in onViewCreated and changed only inside the cluster manager's
     * synchronized methods.
     */
    private HashMap<String, SsoMarkerItem> chargePointsBySsoId;
    /**
     * The position the camera was last moved to for location. moveCameraToLocation skips a move
     * when the new fix is near it.
     */
    private LatLng cameraCenter;
    /**
     * A one-shot request to move the camera to the next fix. moveCameraToLocation clears it after
     * it moves the camera, so later fixes don't pull the view away from where the user panned.
     */
    private boolean followLocation;

    private SearchPanel searchController;

    /**
     * Returning true marks the click as handled after the selection is passed to the presenter.
     */
    private boolean onClusterItemClick(SsoMarkerItem marker) {
        presenter.selectChargePoint(marker);
        return true;
    }

    private void onMapLoaded() {
        presenter.onMapLoaded();
    }

    /**
     * The View parameter is unused. It exists so the method can serve as the FAB click listener
     * below.
     */
    private void requestLocationPermission(View v) {
        requestPermissions(LocationManager.getPermissions(), LOCATION_PERMISSION_REQUEST);
    }

    private final View.OnClickListener requestPermissionListener = this::requestLocationPermission;

    private void openAppSettings(DialogInterface dialog, int which) {
        openAppSettings(PERMISSION_SETTINGS_REQUEST);
    }

    /**
     * The FAB gets this listener after a denial with no rationale to show. At that point app
     * settings are the only place the permission can be granted.
     */
    private void showPermissionDeniedDialog(View v) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.DIALOG_LOCATION_PERMISSION_DISABLED)
                .setPositiveButton(R.string.DIALOG_OPEN_SETTINGS, this::openAppSettings)
                .setNegativeButton(R.string.GENERAL_CANCEL, null)
                .show();
    }

    private final View.OnClickListener permissionSettingsListener = this::showPermissionDeniedDialog;

    /**
     * Records the current camera target as cameraCenter before it sets followLocation. The camera
     * then moves only when the last fix is not near what the user is already looking at.
     */
    private final View.OnClickListener myLocationListener = new View.OnClickListener() {
        private void centerOnLocation(GoogleMap googleMap) {
            cameraCenter = googleMap.getCameraPosition().target;
            followLocation = true;
            updateCameraToLocation();
        }

        @Override
        public void onClick(View v) {
            mapFragment.getMapAsync(this::centerOnLocation);
        }
    };

    private void onMapTouch(MotionEvent motionEvent) {
        // Only the first touch of a gesture hides the keyboard, not every move event.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
            presenter.clearSelection();
        }
    }

    /**
     * The result returns through onActivityResult with SYSTEM_LOCATION_SETTINGS_REQUEST, which
     * restarts location updates with following turned on.
     */
    private void openLocationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, SYSTEM_LOCATION_SETTINGS_REQUEST);
    }

    /**
     * Dropping the reference on dismiss stops the success branch of checkLocationSettings from
     * dismissing a dialog that is already gone.
     */
    private void clearLocationDialog(DialogInterface dialog) {
        locationDialog = null;
    }

    /**
     * The dialog is kept in locationDialog so it can be closed automatically once a later settings
     * check reports that location is usable.
     */
    private final View.OnClickListener enableLocationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            locationDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.DIALOG_LOCATION_DISABLED)
                    .setPositiveButton(R.string.DIALOG_OPEN_SETTINGS, ChargePointsFragment.this::openLocationSettings)
                    .setNegativeButton(R.string.GENERAL_CANCEL, null)
                    .setOnDismissListener(ChargePointsFragment.this::clearLocationDialog)
                    .show();
        }
    };

    /**
     * Touches a view, so it must run on the UI thread. setLoading posts it there.
     */
    private void setProgressVisible(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public static ChargePointsFragment newInstance() {
        Bundle args = new Bundle();

        ChargePointsFragment fragment = new ChargePointsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * screenTag also serves as the log tag in this class.
     */
    public ChargePointsFragment() {
        screenTag = "ChargePointsFragment";
    }

    /**
     * Called on each camera idle. The query is limited to the FENMEFEN SSO type, and the presenter
     * receives the bounds' centre and zoom before it receives the filter.
     */
    private void searchWithinBounds(BoundingBox boundingBox, float zoom) {
        SearchQuery query = new SearchQuery();
        query.setBoundingBox(boundingBox);
        query.setSsoTypes(Arrays.asList(ExternalSsoType.FENMEFEN));
        presenter.setCameraPosition(boundingBox.getCenter(), zoom);
        presenter.setFilter(query);
    }

    /**
     * The settings check runs first so the FAB reflects the current state even when connect
     * throws. On AppStateException followLocation keeps its old value and the my-location layer is
     * not enabled.
     */
    private void startLocationUpdates(boolean follow) {
        checkLocationSettings();
        try {
            LocationManager.getInstance().connect();
            followLocation = follow;
            enableMyLocation();
        } catch(AppStateException ignored) {

        }
    }

    /**
     * Sets the FAB according to the settings result. RESOLUTION_REQUIRED starts the Play services
     * resolution. Other failures where location is not usable open the system settings dialog.
     * Anything else centres the camera on the user. If checkSettings throws AppStateException,
     * permission is requested again, either at once or through the FAB.
     */
    private void checkLocationSettings() {
        try {
            LocationManager.getInstance().checkSettings(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult locationSettingsResult) {
                    final Status status = locationSettingsResult.getStatus();
                    // The callback may arrive before onViewCreated has set locationFab. In that
                    // case it returns and leaves everything unchanged.
                    if(status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                        if(locationFab == null)
                            return;
                        locationFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (status.hasResolution()) {
                                        // Started through the fragment so the result reaches this
                                        // class's onActivityResult with
                                        // GOOGLE_LOCATION_SETTINGS_REQUEST.
                                        startIntentSenderForResult(status.getResolution().getIntentSender(), GOOGLE_LOCATION_SETTINGS_REQUEST, null, 0, 0, 0, null);
                                    }
                                }
                                catch(IntentSender.SendIntentException ignored) {

                                }
                            }
                        });
                        locationFab.setImageResource(R.drawable.ic_gps_not_fixed_white_24dp);
                    } else if(status.getStatusCode() != CommonStatusCodes.SUCCESS && (locationSettingsResult.getLocationSettingsStates() == null || !locationSettingsResult.getLocationSettingsStates().isLocationUsable())) {
                        if(locationFab == null)
                            return;
                        locationFab.setOnClickListener(enableLocationListener);
                        locationFab.setImageResource(R.drawable.ic_gps_not_fixed_white_24dp);
                    } else {
                        if(locationFab != null) {
                            locationFab.setOnClickListener(myLocationListener);
                            locationFab.setImageResource(R.drawable.ic_my_location_white_24dp);
                        }
                        if(locationDialog != null && locationDialog.isShowing()) {
                            locationDialog.dismiss();
                        }
                    }
                }
            });
        } catch(AppStateException locationError) {
            // Only the first permission from LocationManager.getPermissions is tested for a
            // rationale.
            if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), LocationManager.getPermissions()[0])) {
                locationFab.setOnClickListener(requestPermissionListener);
                locationFab.setImageResource(R.drawable.ic_gps_not_fixed_white_24dp);
            } else {
                // The result is handled in onRequestPermissionsResult under
                // LOCATION_PERMISSION_REQUEST.
                requestPermissions(LocationManager.getPermissions(), LOCATION_PERMISSION_REQUEST);
            }
        }
    }

    // Largest preset distance that matches the visible span within 500 m, or -1.
    private int getPresetDistance(double shortSpan, double longSpan, boolean miles) {
        int[] distances = new int[] {5, 10, 15, 20};
        // Example in km with shortSpan 9800 and longSpan 10200. For 20, 9800 ≤ 20500 but 10200 <
        // 19500. For 15, 10200 < 14500. For 10, 9800 ≤ 10500 and 10200 ≥ 9500, so 10 is returned.
        // With 3000 and 3000, even 5 fails because 3000 < 4500.
        for(int i = distances.length -1; i >= 0; i--) {
            int dist = distances[i];
            // Presets are tried from largest to smallest, so the largest match wins. For 20 km:
            // shortSpan must be at most 20500 and longSpan at least 19500.
            if ((shortSpan <= toMeters(dist, miles) + 500) && (longSpan >= toMeters(dist, miles) - 500)) {
                return dist;
            }
        }
        return -1;
    }

    /**
     * Kilometres are multiplied by 1000, so 15 gives 15000. Miles go through UnitConverter, and
     * intValue drops any fractional metres.
     */
    private int toMeters(int dist, boolean miles) {
        return miles ? UnitConverter.convert(BigDecimal.valueOf(dist), UnitConverter.Unit.MILES, UnitConverter.Unit.METERS).intValue() : dist * 1000;
    }

    /**
     * If ensureLocationPermission returns false, nothing happens. If it throws, the failure is
     * only logged.
     */
    private void enableMyLocation() {
        try {
            if(LocationManager.ensureLocationPermission()) {
                mapFragment.getMapAsync(this::enableMyLocationLayer);
            }
        } catch (AppStateException e) {
            Log.d(screenTag, "my location not enabled - do not have permissions");
        }
    }

    private void updateCameraToLocation() {
        mapFragment.getMapAsync(this::moveCameraToLocation);
    }

    /**
     * Returns early when the fragment is detached. Clearing the map removes every marker drawn on
     * it, the search pin included.
     */
    private void setupMap(GoogleMap googleMap) {
        if(getActivity() == null)
            return;

        map = googleMap;
        googleMap.clear();
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.setIndoorEnabled(false);

        LatLngBounds bounds = presenter.getVisibleBounds();
        // The presenter's saved bounds are restored only when the map view already has a non-zero
        // size, because newLatLngBounds with no map size needs a laid-out map. The move is posted
        // to the view.
        if(bounds != null) {
            final View mapView = mapFragment.getView();
            if (mapView != null && mapView.getWidth() != 0 && mapView.getHeight() != 0) {
                mapView.post(() -> googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0)));
            }
        }

        // Creating a new cluster manager replaces the previous one. Its constructor reads
        // searchController and presenter, so both must already be set.
        clusterManager = new ChargePointClusterManager(getActivity(), map, new com.google.maps.android.MarkerManager(map));
        clusterManager.setOnClusterItemClickListener(this::onClusterItemClick);
        map.setOnMapLoadedCallback(this::onMapLoaded);
    }

    /**
     * Only reached after ensureLocationPermission returned true, which setMyLocationEnabled
     * requires.
     */
    private void enableMyLocationLayer(GoogleMap googleMap) {
        googleMap.setMyLocationEnabled(true);
        // With no camera center yet, the presenter's center is used as the start point, so the
        // first real fix counts as "not near" and moves the camera.
        if(cameraCenter == null) {
            cameraCenter = presenter.getCenter();
            updateCameraToLocation();
        }
    }

    /**
     * Does nothing unless followLocation is set. If the fix is near cameraCenter the flag stays
     * set, so a later fix that is farther away still moves the camera once, at zoom 15.
     */
    private void moveCameraToLocation(GoogleMap googleMap) {
        if(followLocation && !GeoUtils.isNear(cameraCenter, LocationManager.getLastLatLng())) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LocationManager.getLastLatLng(), 15));
            cameraCenter = LocationManager.getLastLatLng();
            followLocation = false;
        }
    }

    /**
     * Also serves as the map's camera idle listener, so one idle event reclusters, searches and
     * updates the distance preset. A separate marker collection, "custom_collection_id", holds the
     * highlighted pin.
     */
    private class ChargePointClusterManager extends com.google.maps.android.clustering.ClusterManager<SsoMarkerItem> {
        private final GoogleMap map;
        private final com.google.maps.android.MarkerManager markerManager;
        /**
         * Starts at 0, so the first idle with any other zoom computes a preset.
         */
        private float lastZoom;

        ChargePointClusterManager(Context context, GoogleMap googleMap, com.google.maps.android.MarkerManager markerManager) {
            // The superclass always gets a marker manager, but the field keeps a null one. In that
            // case all further setup is skipped, and clearCollection and addMarker do nothing.
            super(context, googleMap, markerManager != null ? markerManager : new com.google.maps.android.MarkerManager(googleMap));
            this.markerManager = markerManager;
            map = googleMap;
            if(googleMap == null || markerManager == null)
                return;
            googleMap.clear();
            clearItems();
            setRenderer(new SsoClusterRenderer<>(context, googleMap, this));
            setOnClusterClickListener(this::onClusterClick);
            // The map sends every marker click to the MarkerManager, which hands it to the
            // collection that owns the marker.
            googleMap.setOnCameraIdleListener(this);
            googleMap.setOnMarkerClickListener(markerManager);

            markerManager.newCollection("custom_collection_id");
            // Clicks on the highlighted pin are consumed and do nothing.
            markerManager.getCollection("custom_collection_id").setOnMarkerClickListener((marker) -> true);

            // Copies the presenter's current filter flags into the search panel so it matches them
            // after each map rebuild.
            searchController.setFilters(presenter.isFilterOccupied(), presenter.isFilterInactive(), presenter.isFilterSmartCable(), presenter.isFilterDirectAccess());
        }

        /**
         * Zooms one level in, centred on the cluster. Returning true suppresses any other handling
         * of the click.
         */
        private boolean onClusterClick(com.google.maps.android.clustering.Cluster<SsoMarkerItem> ssoMarkerItemCluster) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(ssoMarkerItemCluster.getPosition(), map.getCameraPosition().zoom + 1));
            return true;
        }

        private void renderClusters() {
            cluster();
        }

        private void updateZoomPreset() {
            // Work is skipped while the zoom is unchanged, so panning alone does not recompute the
            // preset.
            float zoom = map.getCameraPosition().zoom;
            if(zoom == lastZoom)
                return;
            lastZoom = zoom;
            // Near and far edge widths differ when the camera is tilted, so both are measured.
            VisibleRegion region = map.getProjection().getVisibleRegion();
            double nearWidth = com.google.maps.android.SphericalUtil.computeDistanceBetween(region.nearLeft, region.nearRight);
            double farWidth = com.google.maps.android.SphericalUtil.computeDistanceBetween(region.farLeft, region.farRight);
            double shortSpan, longSpan;
            // The shorter of the two distances goes into shortSpan and the longer into longSpan, which is
            // the order getPresetDistance compares them in.
            if(nearWidth > farWidth) {
                shortSpan = farWidth;
                longSpan = nearWidth;
            } else {
                shortSpan = nearWidth;
                longSpan = farWidth;
            }
            // When no preset matches, getPresetDistance returns -1 and that value is passed on as is.
            searchController.setZoom(getPresetDistance(shortSpan, longSpan, searchController.isMiles()));
        }

        @Override
        public void onCameraIdle() {
            // The superclass call keeps the library's reclustering on camera idle.
            super.onCameraIdle();
            // A camera change both refreshes the search area and re-evaluates the distance preset.
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            searchWithinBounds(GeoUtils.toBoundingBox(bounds), map.getCameraPosition().zoom);

            updateZoomPreset();
        }

        /**
         * Runs on the computation thread. It returns a non-null value because RxJava 2's
         * fromCallable cannot emit null, and the value is ignored.
         */
        private Boolean loadChargePoints(List<ExternalSsoDto> result) throws Exception {
            addChargePoints(result);
            return false;
        }

        /**
         * An item whose id is already present replaces the old one. The old marker is removed
         * first so it does not stay drawn. If the same id appears twice in one result, the later
         * entry is the one kept in the map. Synchronized with refreshClusters, since loads run on
         * the computation scheduler while a filter change refreshes on the UI thread.
         */
        private synchronized void addChargePoints(List<ExternalSsoDto> result) {
            List<SsoMarkerItem> items = new ArrayList<>();
            for(ExternalSsoDto dto : result) {
                SsoMarkerItem item = new SsoMarkerItem(dto);
                items.add(item);

                // Remove the marker of the item that is about to be replaced.
                if(chargePointsBySsoId.containsKey(dto.getSsoId())) {
                    SsoMarkerItem existing = chargePointsBySsoId.get(dto.getSsoId());
                    if(existing.getMarker() != null ) {
                        removeItem(existing);
                        if(getActivity() != null)
                            getActivity().runOnUiThread(() -> existing.getMarker().remove());
                    }
                }

                chargePointsBySsoId.put(dto.getSsoId(), item);
            }
            // If the activity is gone, the items are added but not clustered or drawn.
            addItems(items);

            Activity activity = getActivity();
            if(activity != null)
                activity.runOnUiThread(this::renderClusters);
        }

        /**
         * Removes the previous highlighted pin, so at most one is shown.
         */
        public void clearCollection() {
            if(markerManager != null)
                markerManager.getCollection("custom_collection_id").clear();
        }

        /**
         * Returns early if onViewCreated has not run yet. While following, it turns the
         * my-location layer back on before it loads the points.
         */
        public void setChargePoints(List<ExternalSsoDto> chargePoints) {
            if(mapFragment == null)
                return;
            if(followLocation) {
                if(LocationManager.ensureLocationPermission())
                    ChargePointsFragment.this.map.setMyLocationEnabled(true);
            }
            // The subscription has no consumer. Only the side effects of loadChargePoints matter.
            io.reactivex.Observable.fromCallable(() -> loadChargePoints(chargePoints))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe();
        }

        /**
         * Returns null when there is no marker manager. highlightMarker passes that null to the
         * bottom sheet.
         */
        public Marker addMarker(MarkerOptions options) {
            if(markerManager != null)
                return markerManager.getCollection("custom_collection_id").addMarker(options);
            return null;
        }

        /**
         * The filter options must be stored in the presenter before this runs, since the full list
         * is reloaded from the presenter. The selection is cleared because the selected item may
         * no longer be shown. The nested call to addChargePoints takes the same reentrant lock.
         */
        public synchronized void refreshClusters() {
            clearItems();
            chargePointsBySsoId.clear();
            addChargePoints(presenter.getExternalSsoList());
            presenter.clearSelection();
        }
    }

    private final MarkerSheet.MarkerSheetListener bottomSheetListener = new MarkerSheet.MarkerSheetListener() {
        @Override
        public void onRouteRequested(LatLng position) {
            if(getActivity() != null && position != null) {
                GeoUtils.openNavigation(getActivity(), position);
            }
        }

        @Override
        public void onSupportRequested(ExternalSsoDto dto) {
            presenter.requestSupport(dto);
        }

        @Override
        public void onStateChanged(int newState) {
            if(newState == BottomSheetBehavior.STATE_HIDDEN) {
                // The selection is cleared only when a sheet that is still enabled is hidden from
                // the settling state. hideMarkerSheet disables the sheet before hiding it, so that
                // hide does not clear the selection again.
                if(bottomSheet.isEnabled() && bottomSheet.getLastState() == BottomSheetBehavior.STATE_SETTLING) {
                    presenter.clearSelection();
                }
            } else if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
                // Collapsing re-enables the sheet that hideMarkerSheet disabled.
                bottomSheet.setEnabled(true);
            }
            // The new state is stored after the checks, so getLastState above returns the
            // previous state.
            bottomSheet.setLastState(newState);
        }

        // A LocationPresenter is built for the new fragment with the point's position and SSO id
        // before the fragment is pushed. No reference to it is kept here.
        @Override
        public void onStreetViewRequested(SsoMarkerItem ssoMarkerItem) {
            StreetViewFragment streetViewFragment = StreetViewFragment.newInstance();
            new LocationPresenter(streetViewFragment, ssoMarkerItem.getPosition(), ssoMarkerItem.getDto().getSsoId());
            pushFragment(streetViewFragment, 0);
        }
    };

    private final SearchPanel.SearchListener searchListener = new SearchPanel.SearchListener() {
        // Fits the camera to a square of the chosen size around the current target.
        @Override
        public void onZoomChange(int presetDistance, boolean miles) {
            final GoogleMap googleMap = map;
            if(googleMap == null)
                return;
            LatLng current = googleMap.getCameraPosition().target;
            // toMeters returns an int, so this is integer division. A 5 km preset gives 5000 / 2 =
            // 2500 m each way, which is a box 5 km across.
            double distance = toMeters(presetDistance, miles) / 2;
            LatLng east = com.google.maps.android.SphericalUtil.computeOffset(current, distance, 90);
            // The west point mirrors the east one's longitude around the current position, so the
            // bounds stay centred on it.
            LatLng west = new LatLng(current.latitude, current.longitude - (east.longitude - current.longitude));
            LatLng north = com.google.maps.android.SphericalUtil.computeOffset(current, distance, 0);
            LatLng south = com.google.maps.android.SphericalUtil.computeOffset(current, distance, 180);
            // No padding is used, so the square touches the map edges on its shorter side.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(north).include(east).include(south).include(west).build(), 0));
        }

        // Stores the options first, because refreshClusters rebuilds its items from the
        // presenter's list.
        @Override
        public void onFilterChange(boolean occupied, boolean inactive, boolean smartCable, boolean directAccess) {
            presenter.setMapOptions(occupied, inactive, smartCable, directAccess);
            if(clusterManager != null)
                clusterManager.refreshClusters();
        }

        @Override
        public void onSearch(CharSequence query) {
            new Thread() {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    if(activity == null)
                        return;
                    if(query.length() > 0) {
                        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                        List<Address> list;
                        try {
                            list = geocoder.getFromLocationName(query.toString(), 2);
                        } catch(IOException ioe) {
                            ioe.printStackTrace();
                            postMessage(activity, "Network error during location search");
                            return;
                        }
                        // The activity is read again because the fragment may have detached during
                        // the blocking lookup.
                        activity = getActivity();
                        if(activity == null)
                            return;

                        if(list != null && !list.isEmpty()) {
                            Address firstAddress = null;
                            for(Address addr : list) {
                                if(addr.hasLatitude() && addr.hasLongitude()) {
                                    firstAddress = addr;
                                    break;
                                }
                            }
                            if(firstAddress != null) {
                                final LatLng location = new LatLng(firstAddress.getLatitude(), firstAddress.getLongitude());
                                presenter.showMarker(location, query.toString());
                            }
                            else {
                                postMessage(activity, "I was unable to find the place");
                            }

                        }
                        else {
                            postMessage(activity, "I was unable to find the place");
                        }
                    }
                }

                // The toast is shown on the UI thread because this runs on the search thread.
                void postMessage(FragmentActivity activity, String msg) {
                    if(activity != null)
                        activity.runOnUiThread(() -> showToast(msg));
                }
            }.start();
        }

        @Override
        public List<String> getSuggestions(CharSequence query) {
            return null;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charge_points, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        DispatchTouchFrameLayout root = view.findViewById(R.id.charge_points_frame_layout);
        root.setDispatchTouchListener(this::onMapTouch);

        mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map_fragment);
        locationFab = view.findViewById(R.id.fab);
        progressBar = view.findViewById(R.id.charge_points_progress_bar);
        chargePointsBySsoId = new HashMap<>();
        ViewGroup layoutSearch = view.findViewById(R.id.layout_search);
        searchController = new SearchPanel(getActivity(), layoutSearch);
        searchController.attach(searchListener);
        View markerSheet = view.findViewById(R.id.bottom_sheet);
        bottomSheet = new MarkerSheet(markerSheet);
        bottomSheet.setListener(bottomSheetListener);
    }

    @Override
    public void zoomTo(LatLng location, float zoom) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
    }

    @Override
    public void removeHighlightedMarker() {
        Marker marker = bottomSheet.getMarker();
        if(marker != null)
            marker.remove();
    }

    @Override
    public void handle(MapView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setDetailsLoading(boolean loading) {
        bottomSheet.setProgressVisible(loading);
    }

    @Override
    public void refreshMarkers() {
        mapFragment.getMapAsync(this::setupMap);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.toolbar_menu_charge_points, menu);

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Only show_list is handled. It pushes the list fragment wired to a
     * NearbyChargePointsPresenter. Returning false leaves any other item to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if(menuItem.getItemId() != R.id.show_list)
            return false;
        ChargePointsListFragment fragment = ChargePointsListFragment.newInstance();
        new NearbyChargePointsPresenter(fragment, ExternalSsoRepository.getInstance());
        pushFragment(fragment, -1);
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchController.reset();
    }

    @Override
    public void setMiles(boolean miles) {
        searchController.setMiles(miles);
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void openSupportRequest(ExternalSsoDto sso) {
        SupportFragment supportFragment = SupportFragment.newInstance();
        new SupportRequestPresenter(supportFragment, RemoteApi.getInstance(), sso);
        pushFragment(supportFragment, -1);
    }

    @Override
    public void showSsoDetails(ExternalSsoDto dto) {
        bottomSheet.updateTariff(dto.getFlexibleTariff());
        bottomSheet.updatePower(dto.getDevicePower());
    }

    @Override
    public void addMarker(LatLng location, String title) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            MarkerOptions options = new MarkerOptions();
                            options.position(location);
                            options.title(title);
                            if(searchMarker != null)
                                searchMarker.remove();
                            searchMarker = googleMap.addMarker(options);
                            googleMap.animateCamera(CameraUpdateFactory.newLatLng(location));
                        }
                    });
                }
            });

        }
    }

    @Override
    public void onSsoListLoaded(List<ExternalSsoDto> ssoList) {
        if(clusterManager != null)
            clusterManager.setChargePoints(ssoList);
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        startLocationUpdates(false);
    }

    @Override
    public void highlightMarker(SsoMarkerItem marker) {
        if(clusterManager != null) {
            clusterManager.clearCollection();
            bottomSheet.setMarker(clusterManager.addMarker(new MarkerOptions().position(marker.getPosition()).icon(MarkerIcons.getPinIcon(marker, true)).zIndex(1.0f)));
        }
    }

    @Override
    protected IntentFilter createReceiverFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("fenmefen.LOCATION_RECEIVED");
        filter.addAction("android.location.PROVIDERS_CHANGED");
        return filter;
    }

    @Override
    protected void onScreenReceived(Intent intent) {
        String action = intent.getAction();
        switch(action) {
            case "fenmefen.LOCATION_RECEIVED":
                updateCameraToLocation();
                break;
            case "android.location.PROVIDERS_CHANGED":
                checkLocationSettings();
                break;
            default:
                super.onScreenReceived(intent);
        }
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getResources().getString(R.string.NAV_CHARGE_POINTS);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(LocationManager.isInitialized())
            LocationManager.getInstance().stopUpdates();
    }

    @Override
    public void setLoading(boolean isLoading) {
        if(getActivity() != null)
            getActivity().runOnUiThread(() -> setProgressVisible(isLoading));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case GOOGLE_LOCATION_SETTINGS_REQUEST:
                Log.i(screenTag, "location gservices settings change result: " + resultCode);
                if(resultCode == Activity.RESULT_OK) {
                    startLocationUpdates(true);
                } else {
                    checkLocationSettings();
                }
                break;
            case SYSTEM_LOCATION_SETTINGS_REQUEST:
                Log.i(screenTag, "location system settings change result: " + resultCode);
                startLocationUpdates(true);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = false;
        switch(requestCode) {
            case LOCATION_PERMISSION_REQUEST:
                if(permissions.length == 0) {
                    Log.i(screenTag, "canceled location permission request");
                    break;
                }
                Log.i(screenTag, "location permission request result: " + Arrays.toString(grantResults));
                for(int i = 0; i < grantResults.length; i++) {
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                        startLocationUpdates(true);
                        break;
                    }
                }
                if(!granted && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), LocationManager.getPermissions()[0])) {
                    if(locationFab != null) {
                        locationFab.setOnClickListener(permissionSettingsListener);
                        locationFab.setImageResource(R.drawable.ic_gps_not_fixed_white_24dp);
                    }
                    return;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }

        if(!granted) {
            if(locationFab != null) {
                locationFab.setOnClickListener(requestPermissionListener);
                locationFab.setImageResource(R.drawable.ic_gps_not_fixed_white_24dp);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void hideMarkerSheet(SsoMarkerItem marker) {
        bottomSheet.setEnabled(false);
        bottomSheet.hide();
    }

    @Override
    public void showMarkerSheet(SsoMarkerItem marker) {
        bottomSheet.setSelectedItem(marker);
        bottomSheet.show();
    }
}
