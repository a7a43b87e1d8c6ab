package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceAggregationDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import org.joda.time.DateTime;

/**
 * Presenter for aggregations, bound to an AggregationView.
 */
public interface AggregationPresenter extends ValueHandler<AggregationView> {
    void loadAggregation(ChargingProcessDeviceAggregationDto aggregationDto);
    /**
     * position is the one given to selectDevice and date the one given to showAggregation.
     */
    void openDeviceConsumption(ChargingProcessDeviceAggregationDto aggregationDto, int position, DateTime date);
}
