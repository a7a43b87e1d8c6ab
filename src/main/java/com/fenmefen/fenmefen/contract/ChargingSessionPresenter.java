/*
 * Presenter contract bound to a ChargingSessionView; for one device aggregation and date it fills
 * the tabs, sets their counts and reports progress and errors.
 */
package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceAggregationDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import org.joda.time.DateTime;

public interface ChargingSessionPresenter extends ValueHandler<ChargingSessionView> {
    /**
     * showSmartCables fills the first tab and showSimpleSockets the second.
     */
    void showSmartCables(ChargingProcessDeviceAggregationDto aggregationDto, DateTime date);
    void showProgress();
    void hideProgress();
    void showError(String message);
    /**
     * The two counts are passed as separate long values, one per tab, in the same order as the
     * tabs.
     */
    void showTabCounts(long smartCablesCount, long simpleSocketsCount);
    void showSimpleSockets(ChargingProcessDeviceAggregationDto aggregation, DateTime date);
}
