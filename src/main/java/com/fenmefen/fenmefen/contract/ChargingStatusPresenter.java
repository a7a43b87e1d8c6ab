package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.model.ChargingSummary;
import com.fenmefen.fenmefen.view.ValueHandler;

import org.joda.time.DateTime;

/**
 * Presenter for charging status, bound to a ChargingStatusView.
 */
public interface ChargingStatusPresenter extends ValueHandler<ChargingStatusView> {
    /**
     * initialLoad and refresh are separate flags and are passed positionally.
     */
    void onStationLoaded(ChargingSummary summary, boolean initialLoad, boolean refresh);
    void updateProcessStatus(ChargingProcessDto process, int statusCode);
    void selectStatus(int statusCode);
    void loadStatus();
    void refreshStatus();
    void filterStatus(String statusText);
    /**
     * The interval is an int in milliseconds, measured against the given reference time.
     */
    void scheduleStatusCheck(int intervalMs, DateTime reference);
}
