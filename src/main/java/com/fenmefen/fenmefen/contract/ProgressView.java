package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View behind the charge point list: it returns to the map and stops its work.
 */
public interface ProgressView extends Startable {
    void showMap();
    void stop();
}
