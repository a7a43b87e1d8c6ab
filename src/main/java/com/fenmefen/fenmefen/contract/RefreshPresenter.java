package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Presenter pairing a refresh request with its completion.
 */
public interface RefreshPresenter extends ValueHandler<RefreshView> {
    void onRefreshRequested();
    void onRefreshDone();
}
