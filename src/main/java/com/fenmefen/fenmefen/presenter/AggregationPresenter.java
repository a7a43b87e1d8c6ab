/*
 * Keeps the aggregation and date passed to showAggregation so that a later device selection can
 * open that device's consumption with the same data. The constructor registers this object with
 * the view through handle. start does nothing.
 */
package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceAggregationDto;
import com.fenmefen.fenmefen.contract.AggregationView;

import org.joda.time.DateTime;

/**
 * Shows a device aggregation of charging processes.
 */
public class AggregationPresenter implements AggregationView {

    private com.fenmefen.fenmefen.contract.AggregationPresenter view;
    private ChargingProcessDeviceAggregationDto aggregation;
    private DateTime date;

    public AggregationPresenter(com.fenmefen.fenmefen.contract.AggregationPresenter view) {
        this.view = view;
        view.handle(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void showAggregation(ChargingProcessDeviceAggregationDto aggregation, DateTime date) {
        this.aggregation = aggregation;
        this.date = date;
        view.loadAggregation(aggregation);
    }

    @Override
    public void selectDevice(int position) {
        // Uses the aggregation and date stored by the last showAggregation call. Before any such
        // call, both are still null.
        view.openDeviceConsumption(aggregation, position, date);
    }
}
