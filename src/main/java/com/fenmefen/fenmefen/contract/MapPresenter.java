/*
 * Presenter contract bound to a MapView: it adds, highlights and removes charge point markers,
 * opens and hides a marker's sheet, moves the camera, and reports loading, errors, details and
 * loaded lists.
 */
package com.fenmefen.fenmefen.contract;

import com.google.android.gms.maps.model.LatLng;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.fragment.marker.SsoMarkerItem;
import com.fenmefen.fenmefen.view.ValueHandler;

import java.util.List;

public interface MapPresenter extends ValueHandler<MapView> {
    /**
     * highlightMarker pins the selected charge point and showMarkerSheet opens its sheet; both
     * follow MapView.selectChargePoint.
     */
    void highlightMarker(SsoMarkerItem marker);
    void showMarkerSheet(SsoMarkerItem marker);
    void setDetailsLoading(boolean loading);
    void showError(String message);
    void zoomTo(LatLng center, float zoom);
    void setMiles(boolean miles);
    /**
     * A support request is opened with the whole charge point DTO rather than an id.
     */
    void openSupportRequest(ExternalSsoDto sso);
    void hideMarkerSheet(SsoMarkerItem marker);
    void refreshMarkers();
    void showSsoDetails(ExternalSsoDto ssoDetails);
    void removeHighlightedMarker();
    void onSsoListLoaded(List<ExternalSsoDto> ssoList);
    /**
     * Each marker is given only by its LatLng position and a tag string.
     */
    void addMarker(LatLng position, String tag);
    void setLoading(boolean processing);
}
