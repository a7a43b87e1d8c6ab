/*
 * Declares what a consumption presenter shows: a summary with optional chart and price, progress
 * and errors, the selected period tab and the period with its date.
 */
package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.model.ChargingSummary;
import com.fenmefen.fenmefen.view.ValueHandler;

import org.joda.time.DateTime;

/**
 * Consumption screen of one meter, bound to a ChargingStatusView.
 */
public interface ChargingStatusPresenter extends ValueHandler<ChargingStatusView> {
    /**
     * The two flags decide independently whether the chart and the price appear alongside the
     * summary.
     */
    void showConsumption(ChargingSummary summary, boolean showChart, boolean showPrice);
    void openChargingProcess(ChargingProcessDto process, int position);
    void selectPeriodTab(int period);
    void showProgress();
    void hideProgress();
    void showError(String message);
    void setPeriod(int periodType, DateTime date);
}
