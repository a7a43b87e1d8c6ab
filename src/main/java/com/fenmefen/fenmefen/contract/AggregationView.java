package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceAggregationDto;
import com.fenmefen.fenmefen.presenter.Startable;

import org.joda.time.DateTime;

/**
 * View that takes an aggregation for a given date and the device picked from it.
 */
public interface AggregationView extends Startable {
    void selectDevice(int position);
    void showAggregation(ChargingProcessDeviceAggregationDto aggregationDto, DateTime date);
}
