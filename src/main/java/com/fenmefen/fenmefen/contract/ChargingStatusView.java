package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

import org.joda.time.DateTime;

/**
 * View for the consumption of one meter: date, period, title, chosen process and chart entry.
 */
public interface ChargingStatusView extends Startable {
    void setDate(DateTime date);
    void selectPeriod(int period);
    String getTitle();
    void openProcess(int position);
    void narrowPeriod(int index);
}
