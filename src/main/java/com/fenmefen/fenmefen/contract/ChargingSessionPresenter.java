package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceAggregationDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import org.joda.time.DateTime;

public interface ChargingSessionPresenter extends ValueHandler<ChargingSessionView> {
    /**
     * onAggregationLoaded and onAggregationUpdated share a signature; one is for the initial load,
     * the other for later changes.
     */
    void onAggregationLoaded(ChargingProcessDeviceAggregationDto aggregationDto, DateTime date);
    void loadSessions();
    void refreshSessions();
    void selectSession(String sessionId);
    /**
     * Takes raw long timestamps, unlike the DateTime used elsewhere in this contract.
     */
    void loadSessionRange(long startDate, long endDate);
    void onAggregationUpdated(ChargingProcessDeviceAggregationDto aggregation, DateTime start);
}
