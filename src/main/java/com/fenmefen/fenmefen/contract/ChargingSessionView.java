package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

import org.joda.time.DateTime;

/**
 * View for charging sessions, with a separate error state.
 */
public interface ChargingSessionView extends Startable {
    void setSessionDate(DateTime endDateTime);
    void showOverview();
    void showSessionError();
}
