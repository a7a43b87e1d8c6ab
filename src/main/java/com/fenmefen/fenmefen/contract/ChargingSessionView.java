package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

import org.joda.time.DateTime;

/**
 * View for the charging overview of one month, which it caches.
 */
public interface ChargingSessionView extends Startable {
    void setSessionDate(DateTime date);
    void showOverview();
    void discardOverview();
}
