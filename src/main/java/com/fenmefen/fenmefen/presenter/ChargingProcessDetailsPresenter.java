/*
 * Shows one charging process that is passed in at construction. start fills a header with the
 * formatted start time, duration and energy, then shows the details, the chart and the period.
 * startTime marks where the chart begins: it starts at the process start, and setStartDate moves
 * it and redraws the chart. With a null process, start shows nothing and getLabel returns null.
 */
package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.contract.ChargingProcessPresenter;
import com.fenmefen.fenmefen.contract.ChargingProcessView;
import com.fenmefen.fenmefen.util.DateTimeUtils;
import com.fenmefen.fenmefen.util.FormatUtils;

import org.joda.time.DateTime;

/**
 * Shows the details of a single charging process.
 */
public class ChargingProcessDetailsPresenter implements ChargingProcessView {

    /**
     * The view is typed as the contract's presenter interface and this class implements the view
     * interface.
     */
    private ChargingProcessPresenter view;
    private ChargingProcessDto process;
    private DateTime startTime;

    public ChargingProcessDetailsPresenter(ChargingProcessPresenter view, ChargingProcessDto process) {
        this.view = view;
        this.process = process;
        view.handle(this);
        initStartTime();
    }

    private void initStartTime() {
        // Without a process, the chart start falls back to the current time.
        startTime = process != null ? process.getStartsAt() : new DateTime();
    }

    @Override
    public void showCurrentProcess() {
        view.openProcessDetails(process);
    }

    @Override
    public void setStartDate(DateTime time) {
        // Stored so that a later start draws the chart from this same point.
        startTime = time;
        view.showChart(process, startTime);
    }

    @Override
    public String getLabel() {
        return process != null ? process.getDeviceName() : null;
    }

    @Override
    public void start() {
        if (process != null) {
            String startsAt = DateTimeUtils.formatTime(process.getStartsAt());
            String duration = DateTimeUtils.formatDuration(process.getStartsAt(), process.getEndsAt());
            String energy = FormatUtils.formatEnergy(process.getConsumption(), false);
            view.showHeader(startsAt, duration, energy);
            view.showProcessDetails(process);
            view.showChart(process, startTime);
            view.showPeriod(startTime, process.getStartsAt(), process.getEndsAt());
        }
    }
}
