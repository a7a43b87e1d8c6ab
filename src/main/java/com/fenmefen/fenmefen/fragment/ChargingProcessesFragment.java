/*
 * Shows charging processes split into two tabs, one for smart cables and one for simple sockets,
 * under a period browser. onCreateView builds the pager adapter, which creates both tab fragments,
 * each with its own AggregationPresenter. It then asks the presenter for the overview and
 * subscribes to the shared event bus. The presenter delivers results through showSmartCables,
 * showSimpleSockets and showTabCounts, which forward the data to the matching tab fragment or
 * rewrite the tab titles. Date changes from the browser are passed to the presenter.
 */
package com.fenmefen.fenmefen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceAggregationDto;
import com.fenmefen.fenmefen.contract.ChargingSessionPresenter;
import com.fenmefen.fenmefen.contract.ChargingSessionView;
import com.fenmefen.fenmefen.events.EventBus;
import com.fenmefen.fenmefen.events.EventsBase;
import com.fenmefen.fenmefen.presenter.AggregationPresenter;
import com.fenmefen.fenmefen.util.PeriodBrowser;

import org.joda.time.DateTime;

public class ChargingProcessesFragment extends BaseFragment implements ChargingSessionPresenter, PeriodBrowser.DateChangeListener {

    private TabLayout tabLayout;
    private ViewPager pager;
    /**
     * Set by handle. initViews calls showOverview on it, so handle must run before onCreateView.
     */
    private ChargingSessionView presenter;
    /**
     * This field outlives the view, so a rebuilt view can start its new browser from the date the
     * old browser held.
     */
    private PeriodBrowser periodBrowser;
    private ChargingProcessesPagerAdapter pagerAdapter;

    public ChargingProcessesFragment() {
        screenTag = "ChargingProcessesFragment";
    }

    private void initViews() {

        pager = rootView.findViewById(R.id.charging_processes_pager);
        tabLayout = rootView.findViewById(R.id.charging_processes_tablayout);
        // Each view build creates a new adapter, and with it two new tab fragments and their
        // presenters, as children of this fragment. getActivity supplies the context for the
        // initial titles.
        pagerAdapter = new ChargingProcessesPagerAdapter(getActivity(), getChildFragmentManager());
        // The first view build starts the browser at its default date. Any later build, such as
        // after the view is destroyed and recreated, carries over the date chosen before.
        if (periodBrowser == null) {
            periodBrowser = new PeriodBrowser(rootView, this);
        } else {
            periodBrowser = new PeriodBrowser(rootView, periodBrowser.getDate(), this);
        }

        pager.setAdapter(pagerAdapter);

        // The overview is requested only after the pager has its adapter, because the results are
        // forwarded to the adapter's tab fragments.
        presenter.showOverview();

        subscribeToEvents();

    }

    /**
     * Any EventsBase event on the shared bus discards the cached overview; other events are ignored.
     */
    private void onEventReceived(Object event) throws Exception {

        if (event instanceof EventsBase) {
            presenter.discardOverview();
        }

    }

    public static ChargingProcessesFragment newInstance() {
        Bundle args = new Bundle();
        ChargingProcessesFragment fragment = new ChargingProcessesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void subscribeToEvents() {
        // The subscription is kept in disposables so it can be released with the fragment; it is
        // made once per view build.
        disposables.add(EventBus.getInstance().getSubject()
                .subscribe(this::onEventReceived));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void showSmartCables(ChargingProcessDeviceAggregationDto data, DateTime requestedTime) {
        // Forwards the data to the first tab, whose own presenter decides what to show.
        // pagerAdapter must exist, so this relies on onCreateView having run.
        pagerAdapter.smartCablesFragment.showAggregation(data, requestedTime);
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getResources().getString(R.string.NAV_CHARGING_PROCESSES);
    }

    @Override
    public void onDateChanged(DateTime newDate) {
        presenter.setSessionDate(newDate);
    }

    @Override
    public void handle(ChargingSessionView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress() {
        showProgressOverlay();
    }

    @Override
    public void hideProgress() {
        hideProgressOverlay();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_charging_processes, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void showTabCounts(long smartCablesCount, long simpleSocketsCount) {
        // The application instance is passed as the context. The constructor instead passes
        // getActivity, which can be null, and updateTitles then leaves the titles untouched.
        pagerAdapter.updateTitles(UbiApp.getInstance(), smartCablesCount, simpleSocketsCount);
    }

    @Override
    public void showSimpleSockets(ChargingProcessDeviceAggregationDto data, DateTime requestedTime) {
        pagerAdapter.simpleSocketsFragment.showAggregation(data, requestedTime);
    }

    /**
     * Holds exactly two pages, created once in the constructor. Positions 0 and 1 map to the
     * smart-cable and simple-socket tabs, and the tab type given to each fragment matches its
     * position.
     */
    private static class ChargingProcessesPagerAdapter extends FragmentPagerAdapter {

        private ChargingProcessesTabFragment smartCablesFragment,
                simpleSocketsFragment;

        private CharSequence smartCablesTitle, simpleSocketsTitle;

        public ChargingProcessesPagerAdapter(Context context, FragmentManager fm) {
            super(fm);

            // Titles start with counts of 0, so each reads as its label followed by " (0)" until
            // showTabCounts supplies real numbers. A null context leaves both titles null.
            updateTitles(context, 0, 0);

            smartCablesFragment = ChargingProcessesTabFragment.newInstance(0);
            // The presenter object is not kept here. The tab fragment needs one set through its
            // handle method before it resumes.
            new AggregationPresenter(smartCablesFragment);

            simpleSocketsFragment = ChargingProcessesTabFragment.newInstance(1);
            new AggregationPresenter(simpleSocketsFragment);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return smartCablesFragment;
                case 1:
                    return simpleSocketsFragment;
                default:
                    // getCount returns 2, so the pager only asks for positions 0 and 1 and this
                    // branch is not reached.
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return smartCablesTitle;
                case 1:
                    return simpleSocketsTitle;
                default:
                    return null;
            }
        }

        /**
         * Builds each title as the label, a space and the count in parentheses; a count of 3 gives
         * the label followed by " (3)". notifyDataSetChanged then makes the pager pick up the new
         * titles. With a null context nothing changes.
         */
        public void updateTitles(Context context, long smartCablesCount, long simpleSocketsCount) {

            if (context != null) {

                StringBuilder smartCablesBuilder = new StringBuilder();
                StringBuilder simpleSocketsBuilder = new StringBuilder();

                smartCablesBuilder.append(context.getString(R.string.CHARGING_PROCESSES_SMART_CABLES))
                        .append(" ").append("(").append(smartCablesCount).append(")");
                smartCablesTitle = smartCablesBuilder.toString();

                simpleSocketsBuilder.append(context.getString(R.string.CHARGING_PROCESSES_SIMPLE_SOCKETS))
                        .append(" ").append("(").append(simpleSocketsCount).append(")");
                simpleSocketsTitle = simpleSocketsBuilder.toString();

                notifyDataSetChanged();
            }

        }

        @Override
        public int getCount() {
            return 2;
        }

        // pages are always treated as changed, so they are rebuilt on refresh
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
