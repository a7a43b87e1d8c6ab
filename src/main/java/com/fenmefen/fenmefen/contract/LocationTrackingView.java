package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View that shows or hides the location-tracking indicator.
 */
public interface LocationTrackingView extends Startable {
    void showTracking();
    void hideTracking();
    void stop();
}
