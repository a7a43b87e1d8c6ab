package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import org.joda.time.DateTime;

public interface ChargingProcessPresenter extends ValueHandler<ChargingProcessView> {
    /**
     * current is the shown date; from and to bound the range the browser may move in.
     */
    void showPeriod(DateTime current, DateTime from, DateTime to);
    void showHeader(String start, String duration, String usage);
    void showProcessDetails(ChargingProcessDto selectedProcess);
    void showChart(ChargingProcessDto process, DateTime date);
    void openProcessDetails(ChargingProcessDto process);
}
