package com.fenmefen.fenmefen.contract;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.query.params.SearchQuery;
import com.fenmefen.fenmefen.fragment.marker.SsoMarkerItem;
import com.fenmefen.fenmefen.presenter.Startable;

import java.util.List;

/**
 * Map screen contract; it holds the four filter flags and is told of camera moves, selections
 * and map loads.
 */
public interface MapView extends Startable {
    void showMarker(LatLng center, String title);
    boolean isFilterSmartCable();
    void setFilter(SearchQuery query);
    boolean isFilterInactive();
    void requestSupport(ExternalSsoDto ssoDto);
    LatLng getCenter();
    List<ExternalSsoDto> getExternalSsoList();
    void stop();
    void selectChargePoint(SsoMarkerItem marker);
    void onMapLoaded();
    boolean isFilterDirectAccess();
    void setCameraPosition(LatLng latLng, float zoom);
    void clearSelection();
    /**
     * The four flags are positional booleans, so callers must keep this exact order: occupied,
     * inactive, smartCable, directAccess.
     */
    void setMapOptions(boolean occupied, boolean inactive, boolean smartCable, boolean directAccess);
    LatLngBounds getVisibleBounds();
    boolean isFilterOccupied();
}
