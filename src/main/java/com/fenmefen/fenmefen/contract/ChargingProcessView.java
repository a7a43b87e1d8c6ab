/*
 * View contract for a charging process screen: it shows the current process, takes a start date
 * and supplies a label.
 */
package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

import org.joda.time.DateTime;

public interface ChargingProcessView extends Startable {
    void showCurrentProcess();
    void setStartDate(DateTime startDate);
    String getLabel();
}
