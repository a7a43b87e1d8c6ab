package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * Generic view for screens that only toggle a progress indicator.
 */
public interface ProgressView extends Startable {
    void showProgress();
    void hideProgress();
}
