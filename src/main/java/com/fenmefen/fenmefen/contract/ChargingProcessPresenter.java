package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import org.joda.time.DateTime;

public interface ChargingProcessPresenter extends ValueHandler<ChargingProcessView> {
    /**
     * The range is given by start and end, with today passed in explicitly rather than read inside
     * the presenter.
     */
    void loadProcessesBetween(DateTime start, DateTime end, DateTime today);
    /**
     * Search criteria are three separate identifiers: device, service and contract.
     */
    void searchProcesses(String deviceId, String serviceId, String contractId);
    void showProcessDetails(ChargingProcessDto selectedProcess);
    void updateProcessEnd(ChargingProcessDto process, DateTime endDate);
    void exportProcess(ChargingProcessDto process);
}
