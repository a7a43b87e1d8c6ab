package com.fenmefen.fenmefen.contract;

import com.google.android.gms.maps.model.LatLng;
import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Street view screen that shows the panorama at a given location.
 */
public interface SubtitlePresenter extends ValueHandler<SubtitleView> {
    void showPanorama(LatLng latLng);
}
