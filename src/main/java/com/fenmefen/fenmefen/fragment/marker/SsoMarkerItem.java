/*
 * Wraps an ExternalSsoDto as a cluster item and pin status source. Position, state and direct
 * access are read from the dto on each call, and the item holds the marker the renderer assigns.
 */
package com.fenmefen.fenmefen.fragment.marker;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.fenmefen.fenmefen.api.dt.ExternalSsoType;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.util.GeoUtils;

public class SsoMarkerItem implements MarkerHolder, MarkerStatus {

    private ExternalSsoDto dto;
    private Marker marker;

    public SsoMarkerItem(ExternalSsoDto dto) {
        this.dto = dto;
    }

    @Override
    public LatLng getPosition() {
        // Requires a dto with an address.
        return GeoUtils.toLatLng(dto.getAddress().getLocation());
    }

    @Override
    public String getTitle() {
        // Title and snippet are null, so markers carry no info-window text.
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public int getStateCode() {
        // "ACTIVE" maps to code 1 and any other state, including null, to 0, so only occupied or
        // free pins result here.
        return dto.getState() != null && dto.getState().equals("ACTIVE") ? 1 : 0;
    }

    @Override
    public boolean isDirectAccess() {
        return dto.isDirectAccess();
    }

    public ExternalSsoDto getDto() {
        return dto;
    }

    public ExternalSsoType getSsoType() {
        return dto.getExternalSsoType();
    }

    public Marker getMarker() {
        return marker;
    }
}
