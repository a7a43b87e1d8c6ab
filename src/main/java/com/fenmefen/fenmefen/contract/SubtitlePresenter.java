package com.fenmefen.fenmefen.contract;

import com.google.android.gms.maps.model.LatLng;
import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Presenter that receives a location picked on a map.
 */
public interface SubtitlePresenter extends ValueHandler<SubtitleView> {
    void onLocationPicked(LatLng latLng);
}
