package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * No-account screen: its text and buttons depend on whether the user is in the UK.
 */
public interface LocationTrackingPresenter extends ValueHandler<LocationTrackingView> {
    void setUk(boolean isUk);
    void openMailApp(String email);
    void openBrowser(String url);
    void showProgress();
    void hideProgress();
}
