/*
 * Holds the state behind a charge point map: four filter flags persisted through filterStore, the
 * current search query, the selected marker and the last camera position. setFilter delays new
 * queries by one second before refreshing the shared ExternalSsoRepository, then pushes the merged
 * list to the view and reapplies any selection. onMapLoaded redraws the list and selection and
 * schedules a one-time centering on the user. Timers go into subscriptions, which stop clears;
 * start reloads the filter flags that setMapOptions last stored.
 */
package com.fenmefen.fenmefen.presenter;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.fenmefen.fenmefen.api.dt.ExternalSsoType;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.contract.MapPresenter;
import com.fenmefen.fenmefen.contract.MapView;
import com.fenmefen.fenmefen.ui.session.SessionCallback;
import com.fenmefen.fenmefen.fragment.marker.SsoMarkerItem;
import com.fenmefen.fenmefen.network.DataApi;
import com.fenmefen.fenmefen.query.params.SearchQuery;
import com.fenmefen.fenmefen.util.EnglishLocale;
import com.fenmefen.fenmefen.util.ExternalSsoRepository;
import com.fenmefen.fenmefen.util.GeoUtils;
import com.fenmefen.fenmefen.util.LocaleHelper;
import com.fenmefen.fenmefen.util.LocationManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ChargePointsMapPresenter implements MapView {

    /**
     * Loaded from filterStore in start and written back by setMapOptions under the same four keys.
     */
    private boolean filterOccupied;
    private boolean filterInactive;
    private boolean filterSmartCable;
    private boolean filterDirectAccess;

    /**
     * Last applied query; setFilter compares against it to skip unchanged queries, and
     * getVisibleBounds reads its bounding box.
     */
    private SearchQuery searchRequest;

    private ExternalSsoRepository ssoRepository;
    /**
     * Selected marker or null; reapplied after each search and shown again when the map loads.
     */
    private SsoMarkerItem selectedSso;

    /**
     * Stored by setCameraPosition; location is read back through getCenter, and selectChargePoint
     * reuses zoomLevel.
     */
    private LatLng location;
    private float  zoomLevel;

    private MapPresenter view;
    private SessionCallback filterStore;

    /**
     * Set when the delayed centering runs, so later map loads do not center again.
     */
    private boolean initialLocationSet;
    private CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * The pending delayed search, kept so a newer query can cancel it.
     */
    private Disposable searchDisposable = null;
    public ChargePointsMapPresenter(MapPresenter view, SessionCallback filterStore) {
        this.view = view;
        this.filterStore = filterStore;
        this.ssoRepository = ExternalSsoRepository.getInstance();
        this.searchRequest = new SearchQuery();
        // Defaults are set before registration, so getCenter returns the default location from the
        // start.
        initDefaults();
        view.handle(this);
    }

    /**
     * Cancels any pending search before starting a new timer. Queries set at 0 s and 0.5 s
     * therefore send one request, at 1.5 s, with the second query.
     */
    private void scheduleSearch(SearchQuery request) {
        Log.d("ChargePointsPresenter", "Try get data from backend");
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        searchDisposable = io.reactivex.Single.timer(1000L, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ignored -> performSearch(request, ignored));
        subscriptions.add(searchDisposable);
    }

    private void loadFilters() {
        filterOccupied = filterStore.getFlag("filter_occupied");
        filterInactive = filterStore.getFlag("filter_inactive");
        filterSmartCable = filterStore.getFlag("filter_smart_cable");
        filterDirectAccess = filterStore.getFlag("filter_direct_access");
    }

    /**
     * The view receives the result of mergeUpdates, not the raw response.
     */
    private void performSearch(SearchQuery request, Long ignored) throws Exception {
        Log.d("ChargePointsPresenter", "Fire search request");
        view.setLoading(true);
        ssoRepository.refresh(request, new DataApi.ResultCallback<List<ExternalSsoDto>>() {
            @Override public void onError(String error) {
                view.showError(error);
                view.setLoading(false);
            }
            @Override public void onResult(List<ExternalSsoDto> ssos) {
                if (ssos != null) {
                    view.onSsoListLoaded(ssoRepository.mergeUpdates(ssos, true));
                    if (selectedSso != null) {
                        // Reapplies the selection after a refresh, which also reloads its details
                        // for FENMEFEN SSOs.
                        selectChargePoint(selectedSso);
                    }
                    view.setLoading(false);
                }
            }
        });
    }
    

    /**
     * Zooms to 15 when the location has changed and to 10 otherwise.
     */
    private void centerOnUser(Long ignored) throws Exception {
        initialLocationSet = true;
        view.zoomTo(LocationManager.getLatLng(true), LocationManager.isLocationChanged() ? 15f : 10f);
    }

    /**
     * Looks up details by the selected marker's SSO id; on error only the details spinner stops.
     */
    private void loadSelectedDetails() {
        view.setDetailsLoading(true);
        ssoRepository.fetchSso(selectedSso.getDto().getSsoId(), new DataApi.ResultCallback<ExternalSsoDto>() {
            @Override
            public void onResult(ExternalSsoDto sso) {
                view.setDetailsLoading(false);
                view.showSsoDetails(sso);
            }

            @Override
            public void onError(String error) {
                view.setDetailsLoading(false);
            }
        });

    }

    /**
     * Zoom starts at 10, the same level centerOnUser uses when the location has not changed.
     */
    private void initDefaults() {
        location    = LocationManager.getDefaultLatLng();
        zoomLevel   = 10f;
    }

    @Override
    public void setFilter(SearchQuery request) {
        // The check depends on SearchQuery.equals; a query equal to the current one schedules
        // nothing.
        if (!searchRequest.equals(request)) {
            searchRequest = request;
            scheduleSearch(searchRequest);
        }
    }

    @Override
    public boolean isFilterInactive() {
        return filterInactive;
    }

    @Override
    public void showMarker(LatLng latLng, String phrase) {
        view.addMarker(latLng, phrase);
    }

    @Override
    public LatLng getCenter() {
        return location;
    }

    @Override
    public boolean isFilterSmartCable() {
        return filterSmartCable;
    }

    @Override
    public LatLngBounds getVisibleBounds() {
        // The query's box is used when it converts to bounds. Otherwise a German app locale gives
        // Germany's bounds and any other locale gives the UK's.
        if (
            searchRequest != null
            && searchRequest.getBoundingBox() != null
            && searchRequest.getBoundingBox().toLatLngBounds() != null
        ) {
            return searchRequest.getBoundingBox().toLatLngBounds();
        }
        return LocaleHelper.getAppLocale() == Locale.GERMAN ? GeoUtils.GERMANY_BOUNDS : GeoUtils.UK_BOUNDS;
    }

    @Override
    public boolean isFilterOccupied() {
        return filterOccupied;
    }

    /**
     * Stores and persists the flags without starting a search.
     */
    @Override
    public void setMapOptions(boolean occupied, boolean inactive, boolean smartCable, boolean directAccess) {
        filterOccupied = occupied;
        filterInactive = inactive;
        filterSmartCable = smartCable;
        filterDirectAccess = directAccess;

        filterStore.setFlag("filter_occupied", occupied);
        filterStore.setFlag("filter_inactive", filterInactive);
        filterStore.setFlag("filter_smart_cable", filterSmartCable);
        filterStore.setFlag("filter_direct_access", filterDirectAccess);
    }

    @Override
    public void requestSupport(ExternalSsoDto sso) {
        view.openSupportRequest(sso);
    }

    @Override
    public boolean isFilterDirectAccess() {
        return filterDirectAccess;
    }

    @Override
    public List<ExternalSsoDto> getExternalSsoList() {
        return ssoRepository.getFilteredSsos();
    }

    /**
     * Only records the position; it does not move the map.
     */
    @Override
    public void setCameraPosition(LatLng location, float zoom) {
        this.location = location;
        this.zoomLevel = zoom;
    }

    @Override
    public void onMapLoaded() {
        if (selectedSso != null) {
            view.showMarkerSheet(selectedSso);
        }
        view.onSsoListLoaded(getExternalSsoList());
        // Centers on the user once, two seconds after the first onMapLoaded.
        if (!initialLocationSet) {
            subscriptions.add(io.reactivex.Single.timer(2L, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::centerOnUser));
        }
    }

    @Override
    public void clearSelection() {
        view.removeHighlightedMarker();
        view.hideMarkerSheet(selectedSso);
        // Cleared after use, so the next onMapLoaded does not apply it again.
        selectedSso = null;
    }

    @Override
    public void selectChargePoint(SsoMarkerItem selectedSso) {
        this.selectedSso = selectedSso;
        // Stores the marker's position as the center and keeps the current zoom.
        setCameraPosition(selectedSso.getPosition(), zoomLevel);
        view.showMarkerSheet(selectedSso);
        view.highlightMarker(selectedSso);
        if (selectedSso.getSsoType() == ExternalSsoType.FENMEFEN) {
            loadSelectedDetails();
        }
    }

    @Override
    public void start() {
        // Filters load first, so the isFilter getters return the stored values when the view
        // refreshes its markers.
        loadFilters();
        view.setMiles(EnglishLocale.isEnglishLocale());
        view.hideMarkerSheet(selectedSso);
        view.refreshMarkers();
    }

    @Override
    public void stop() {
        // Clears instead of disposing, unlike NearbyChargePointsPresenter.stop, so the container is reused.
        subscriptions.clear();
    }
}
