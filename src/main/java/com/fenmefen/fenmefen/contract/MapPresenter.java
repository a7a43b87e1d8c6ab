package com.fenmefen.fenmefen.contract;

import com.google.android.gms.maps.model.LatLng;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.fragment.marker.SsoMarkerItem;
import com.fenmefen.fenmefen.view.ValueHandler;

import java.util.List;

/**
 * Presenter for the map screen, bound to a MapView through ValueHandler.
 */
public interface MapPresenter extends ValueHandler<MapView> {
    /**
     * changeSort and applySortOption take the same SsoMarkerItem type; MapView.setSortOption is
     * the view-side counterpart.
     */
    void changeSort(SsoMarkerItem mapFilterOption);
    void applySortOption(SsoMarkerItem item);
    void setFollowing(boolean follow);
    void searchPlace(String query);
    void zoomTo(LatLng center, float zoom);
    void setLocationEnabled(boolean enabled);
    void selectExternalSso(ExternalSsoDto externalSso);
    void setFilterOption(SsoMarkerItem filter);
    void refreshMarkers();
    void openSsoDetails(ExternalSsoDto ssoDetails);
    void onMapReady();
    /**
     * Callback for a finished provider load; the view's external list is read back through
     * getExternalSsoList.
     */
    void onSsoListLoaded(List<ExternalSsoDto> ssoList);
    void addMarker(LatLng position, String tag);
    void setLoading(boolean processing);
}
