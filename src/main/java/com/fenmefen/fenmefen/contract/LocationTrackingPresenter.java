package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Presenter for location tracking; errors and updates both arrive as plain strings.
 */
public interface LocationTrackingPresenter extends ValueHandler<LocationTrackingView> {
    void setTracking(boolean enabled);
    void onLocationError(String email);
    void onLocationUpdate(String location);
    void startTracking();
    void resumeTracking();
}
