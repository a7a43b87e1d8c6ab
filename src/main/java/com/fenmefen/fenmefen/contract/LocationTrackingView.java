package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * Told of taps on the no-account screen's register and contact buttons.
 */
public interface LocationTrackingView extends Startable {
    void onRegisterClicked();
    void onContactClicked();
    void stop();
}
