/*
 * Loads the charging processes of one meter for a period and shows them as a summary. mode picks
 * the data source: 0 loads Mm data through a fleet-user request or a paged request, and any other
 * value loads Sso data. range sets the period length and date sets the period itself. selectPeriod
 * changes the length, narrowPeriod steps down from a list entry, and both reload through setDate.
 * The last summary is kept in model, so a later start only redraws it.
 */
package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.api.dto.SsoDto;
import com.fenmefen.fenmefen.contract.ChargingStatusPresenter;
import com.fenmefen.fenmefen.contract.ChargingStatusView;
import com.fenmefen.fenmefen.ui.session.SessionCallback;
import com.fenmefen.fenmefen.model.ChargingSummary;
import com.fenmefen.fenmefen.network.DataApi;
import com.fenmefen.fenmefen.query.params.DateRangeQuery;
import com.fenmefen.fenmefen.query.params.PageQuery;
import com.fenmefen.fenmefen.query.params.SortQuery;
import com.fenmefen.fenmefen.util.DateTimeUtils;

import org.joda.time.DateTime;

/**
 * Loads and shows the consumption of a meter for a selectable period.
 */
public class ConsumptionPresenter implements ChargingStatusView {

    private ChargingStatusPresenter view;
    private DataApi api;
    private ChargingSummary model;
    private DateTime date;
    private SessionCallback preferences;
    private String meterId;
    private int mode;
    /**
     * Period kind passed to DateTimeUtils.getPeriod and to the view. narrowPeriod treats 1, 2 and
     * 3 as coarser than 0, and the shorter constructor uses 2.
     */
    private int range;
    private String title;
    /**
     * Fixed at construction from the stored role. It picks the fleet request and turns off both
     * showConsumption flags.
     */
    private boolean fleetUser;

    public ConsumptionPresenter(int mode, String meterId, String title, int range, DateTime date, ChargingStatusPresenter view, DataApi api, SessionCallback preferences) {
        this.mode = mode;
        this.meterId = meterId;
        this.title = title;
        this.range = range;
        this.date = date;
        this.view = view;
        this.api = api;
        this.preferences = preferences;
        view.handle(this);
        initFleetFlag();
    }

    public ConsumptionPresenter(int mode, String meterId, String title, DateTime date, ChargingStatusPresenter view, DataApi api, SessionCallback preferences) {
        this(mode, meterId, title, 2, date, view, api, preferences);
    }

    @Override
    public void start() {
        view.setPeriod(range, date);
        view.selectPeriodTab(range);
        if (model == null) {
            setDate(date);
        } else {
            // Redraws the cached summary without a request. For mode 0, these flags equal the ones
            // the load callbacks pass.
            view.showConsumption(model, !fleetUser, !fleetUser && mode == 0);
        }
    }

    private void loadSso(DateTime date) {
        DateRangeQuery between = DateTimeUtils.getPeriod(date, range);
        // Asks for up to 1000 processes on one page with the default sort. The model is rebuilt
        // from scratch on each result.
        api.fetchSsoChargingProcesses(meterId, between, new PageQuery().setPageSize(1000), new SortQuery(), new DataApi.ResultCallback<SsoDto>() {
            @Override
            public void onError(String message) {
                view.showError(message);
                view.hideProgress();
            }

            @Override
            public void onResult(SsoDto result) {
                model = new ChargingSummary();
                model.loadSso(result);
                // Sso data is shown with the first flag on and the second off, whatever the role.
                view.showConsumption(model, true, false);
                view.hideProgress();
            }
        });
    }

    private void loadMm(DateTime date) {
        DateRangeQuery between = DateTimeUtils.getPeriod(date, range);
        if (fleetUser) {
            api.fetchFleetUserChargingProcesses(meterId, between, new DataApi.ResultCallback<MmDto>() {
                @Override
                public void onError(String message) {
                    view.showError(message);
                    view.hideProgress();
                }

                @Override
                public void onResult(MmDto result) {
                    model = new ChargingSummary();
                    model.loadMm(result);
                    view.showConsumption(model, false, false);
                    view.hideProgress();
                }
            });
        } else {
            api.fetchChargingProcesses(meterId, between, new PageQuery().setPageSize(1000), new SortQuery(),
                    new DataApi.ResultCallback<MmDto>() {
                        @Override
                        public void onError(String message) {
                            view.showError(message);
                            view.hideProgress();
                        }

                        @Override
                        public void onResult(MmDto result) {
                            model = new ChargingSummary();
                            model.loadMm(result);
                            view.showConsumption(model, true, true);
                            view.hideProgress();
                        }
                    });
        }
    }

    private void initFleetFlag() {
        // A null start date falls back to now here, before start or setDate use it.
        if (date == null) {
            date = new DateTime();
        }
        // Throws if no user role is stored.
        fleetUser = preferences
                .getUserRole()
                .equals("fleet_user");
    }

    @Override
    public void setDate(DateTime time) {
        view.showProgress();
        date = time;
        if (mode == 0) {
            loadMm(time);
        } else {
            loadSso(time);
        }
    }

    @Override
    public void openProcess(int position) {
        // Expects a loaded summary, since model stays null until the first result arrives.
        view.openChargingProcess(model.getChargingProcess(position), position);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void selectPeriod(int period) {
        // Choosing the current period again does nothing, so no reload is made.
        if (period != range) {
            range = period;
            view.setPeriod(range, date);
            setDate(date);
        }
    }

    @Override
    public void narrowPeriod(int index) {
        // Range 0 is the finest period, so narrowing stops there.
        if (range != 0) {
            // narrow the period down to the selected entry
            switch (range) {
                case 1:
                    range = 0;
                    // The index is a zero-based day of the week, so index 2 gives day 3 of the
                    // same week (Joda numbers Monday as 1).
                    date = date.withDayOfWeek(index + 1);
                    break;
                case 2:
                    range = 0;
                    // Index 14 becomes the 15th of the same month, and range drops to 0.
                    date = date.withDayOfMonth(index + 1);
                    break;
                case 3:
                    // Range 3 narrows to 2, not 0: index 0 becomes January of the same year.
                    range = 2;
                    date = date.withMonthOfYear(index + 1);
                    break;
            }
            view.selectPeriodTab(range);
            view.setPeriod(range, date);
            setDate(date);
        }
    }
}
