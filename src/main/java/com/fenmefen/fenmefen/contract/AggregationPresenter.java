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
     * count and date go to the view as showAggregationCount and the date of showAggregation.
     */
    void updateAggregation(ChargingProcessDeviceAggregationDto aggregationDto, int count, DateTime date);
}
