package com.fenmefen.fenmefen.contract;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.query.params.SearchQuery;
import com.fenmefen.fenmefen.fragment.marker.SsoMarkerItem;
import com.fenmefen.fenmefen.presenter.Startable;

import java.util.List;

/**
 * Map screen contract; the presenter queries its state (ready, following, zoomed, permission)
 * before deciding whether to move the camera or redraw markers.
 */
public interface MapView extends Startable {
    void showMarker(LatLng center, String title);
    boolean isMapReady();
    void setFilter(SearchQuery query);
    boolean isFollowing();
    void showExternalSsoProvider(ExternalSsoDto ssoDto);
    LatLng getCenter();
    List<ExternalSsoDto> getExternalSsoList();
    void stop();
    void setSortOption(SsoMarkerItem sortOption);
    void clearMap();
    boolean isLocationPermitted();
    void moveCamera(LatLng latLng, float zoom);
    void zoomToFit();
    /**
     * The four flags are positional booleans, so callers must keep this exact order: occupied,
     * inactive, smartCable, directAccess.
     */
    void setMapOptions(boolean occupied, boolean inactive, boolean smartCable, boolean directAccess);
    LatLngBounds getVisibleBounds();
    boolean isZoomed();
}
