package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

import org.joda.time.DateTime;

/**
 * View for charging status: date, count, code, progress and filter text.
 */
public interface ChargingStatusView extends Startable {
    void setStatusDate(DateTime timestamp);
    void showStatusCount(int count);
    String getStatusText();
    void showStatusCode(int code);
    void showStatusProgress(int index);
}
