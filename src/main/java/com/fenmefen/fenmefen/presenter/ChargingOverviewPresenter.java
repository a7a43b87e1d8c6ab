/*
 * Fetches a monthly charging process overview and caches it in overview, with the month start in
 * startDate. showOverview can then redraw without a new request until discardOverview clears the
 * cache. setSessionDate and loadOverview always fetch again and replace the cache when the result
 * arrives. updateOverview sends the smart cable list, the simple socket list and both totals as
 * tab counts.
 */
package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.api.dto.ChargingProcessOverviewDto;
import com.fenmefen.fenmefen.contract.ChargingSessionPresenter;
import com.fenmefen.fenmefen.contract.ChargingSessionView;
import com.fenmefen.fenmefen.network.DataApi;
import com.fenmefen.fenmefen.query.params.DateRangeQuery;
import com.fenmefen.fenmefen.serialization.DateRangeFactory;

import java.util.Calendar;

import org.joda.time.DateTime;

/**
 * Loads and shows the charging process overview for smart cables and simple sockets.
 */
public class ChargingOverviewPresenter implements ChargingSessionView {

    private ChargingSessionPresenter view;
    private DataApi api;
    /**
     * Start of the requested range. It is set before the request is sent and passed along with
     * each list.
     */
    private DateTime startDate;
    private ChargingProcessOverviewDto overview;

    public ChargingOverviewPresenter(ChargingSessionPresenter view, DataApi api) {
        this.view = view;
        this.api = api;
        view.handle(this);
    }

    @Override
    public void start() {
    }

    private void updateOverview() {
        if (overview != null) {
            view.showSmartCables(overview.getSmartCables(), startDate);
            view.showSimpleSockets(overview.getSimpleSockets(), startDate);
            view.showTabCounts(overview.getSmartCables().getTotalNumberOfItems(), overview.getSimpleSockets().getTotalNumberOfItems());
        }
    }

    @Override
    public void showOverview() {
        if (overview == null) {
            // With no cache, this loads the month that contains the current time.
            loadOverview(DateRangeFactory.forMonth(Calendar.getInstance().getTimeInMillis()));
        } else {
            updateOverview();
        }
    }

    @Override
    public void setSessionDate(DateTime startsAt) {
        loadOverview(DateRangeFactory.forMonth(startsAt.getMillis()));
    }

    @Override
    public void discardOverview() {
        overview = null; //discard the cached overview
    }

    public void loadOverview(DateRangeQuery filter) {
        startDate = new DateTime(filter.getFrom());
        view.showProgress();
        api.fetchChargingProcessOverview(filter, new DataApi.ResultCallback<ChargingProcessOverviewDto>() {
            @Override
            public void onError(String message) {
                view.showError(message);
                view.hideProgress();
            }

            @Override
            public void onResult(ChargingProcessOverviewDto result) {
                // The result is cached even if it is null. updateOverview then shows nothing, and
                // the next showOverview fetches again.
                overview = result;
                updateOverview();
                view.hideProgress();
            }
        });
    }
}
