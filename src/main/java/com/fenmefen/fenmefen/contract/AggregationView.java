package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceAggregationDto;
import com.fenmefen.fenmefen.presenter.Startable;

import org.joda.time.DateTime;

/**
 * View that shows an aggregation count and the aggregation for a given date.
 */
public interface AggregationView extends Startable {
    void showAggregationCount(int total);
    void showAggregation(ChargingProcessDeviceAggregationDto aggregationDto, DateTime date);
}
