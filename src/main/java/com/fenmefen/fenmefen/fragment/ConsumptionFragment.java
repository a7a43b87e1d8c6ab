/*
 * Shows energy consumption for one period as a summary, an optional bar chart and a list of
 * charging processes. Input from the period tabs, the date browser, chart bar selection and list
 * taps goes to the object passed to handle. That object answers through showConsumption,
 * setPeriod, selectPeriodTab, openChargingProcess and the progress and error methods.
 * consumptionData holds the last data set shown, and timeRangeController keeps the chosen date
 * when the view is recreated. handle must run before onResume, and onCreateView must bind the
 * views before any of those callbacks touch them.
 */
package com.fenmefen.fenmefen.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.tabs.TabLayout;
import com.fenmefen.R;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.contract.ChargingStatusPresenter;
import com.fenmefen.fenmefen.contract.ChargingStatusView;
import com.fenmefen.fenmefen.events.EventBus;
import com.fenmefen.fenmefen.events.EventMessage;
import com.fenmefen.fenmefen.fragment.adapter.ConsumptionAdapter;
import com.fenmefen.fenmefen.fragment.adapter.PositionListener;
import com.fenmefen.fenmefen.model.ChargingSummary;
import com.fenmefen.fenmefen.presenter.ChargingProcessDetailsPresenter;
import com.fenmefen.fenmefen.util.EnergyBarChart;
import com.fenmefen.fenmefen.util.FormatUtils;
import com.fenmefen.fenmefen.util.PeriodBrowser;

import java.util.Locale;

import org.joda.time.DateTime;

public class ConsumptionFragment extends BaseFragment
        implements ChargingStatusPresenter, PositionListener, PeriodBrowser.DateChangeListener,
        EnergyBarChart.SelectionListener {

    /**
     * Set only through handle, yet onResume, getScreenName and every input callback dereference
     * it, so the fragment must not resume before handle is called.
     */
    private ChargingStatusView        presenter;
    private LinearLayout              chartContainer;
    private BarChart                  chart;
    private EnergyBarChart            chartHelper;
    private TextView                  chargingProcessesCount;
    private TextView                  chargingProcessesValue;
    private RecyclerView              list;
    private TextView                  usageHeader;
    private TextView                  priceHeader;
    private ConsumptionAdapter        adapter;
    /**
     * Kept when the view is destroyed, so bindViews can rebuild it around the new root view from
     * the previous date.
     */
    private PeriodBrowser             timeRangeController;
    private TabLayout                 tabs;
    /**
     * Holds the last data set passed to showConsumption. It is null until then, so updateSummary
     * must not run earlier.
     */
    private ChargingSummary consumptionData;

    public ConsumptionFragment() {
        screenTag = "ConsumptionFragment";
    }

    // Adds the day, week, month and year tabs; the month tab is selected initially.
    private void setupTabs() {
        tabs.addTab(tabs.newTab().setText(R.string.GENERAL_DAY));
        tabs.addTab(tabs.newTab().setText(R.string.GENERAL_WEEK));
        tabs.addTab(tabs.newTab().setText(R.string.GENERAL_MONTH));
        tabs.addTab(tabs.newTab().setText(R.string.GENERAL_YEAR));
        // This runs before the listener below is added, so the initial month selection does not
        // reach the presenter.
        tabs.getTabAt(2).select();

        // The selected tab's value is handed to the presenter. selectPeriodTab selects tabs with the
        // same index, so the order the tabs are added in setupTabs must match the presenter's
        // period values.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selectedTab) {
                presenter.selectPeriod(selectedTab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void bindViews() {
        chartContainer = (LinearLayout) rootView.findViewById(R.id.consumption_chart_container);
        chart = (BarChart) rootView.findViewById(R.id.consumption_chart);
        chargingProcessesCount = (TextView) rootView.findViewById(R.id.consumption_screen_charging_processes_number);
        chargingProcessesValue = (TextView) rootView.findViewById(R.id.consumption_screen_charging_processes_value);
        list = (RecyclerView) rootView.findViewById(R.id.consumption_screen_main_list);
        usageHeader = (TextView) rootView.findViewById(R.id.consumption_screen_list_header_usage);
        priceHeader = (TextView) rootView.findViewById(R.id.consumption_screen_list_header_price);
        tabs = (TabLayout) rootView.findViewById(R.id.consumption_screen_tabs);

        chartHelper = new EnergyBarChart(chart, this, getActivity());
        // The adapter starts with no data and is filled in showConsumption.
        adapter = new ConsumptionAdapter(null, false, this);
        list.setAdapter(adapter);


        // On first creation the browser uses its own starting date. On any later view creation the
        // new browser starts from the date the old one held.
        if (timeRangeController == null) {
            timeRangeController = new PeriodBrowser(rootView, this);
        } else {
            timeRangeController = new PeriodBrowser(rootView, timeRangeController.getDate(), this);
        }

        setupTabs();
    }

    public static ConsumptionFragment newInstance() {
        return new ConsumptionFragment();
    }

    private void updateSummary() {
        // Both lines read the aggregation of the stored data set. The count is turned into text
        // through %s. The maximum consumption is cut to a long before formatting, so any fraction
        // is dropped, e.g. 12.9 becomes 12.
        chargingProcessesCount.setText(String.format(Locale.US, "%s", consumptionData.getAggregation().getTotalNumberOfItems()));
        chargingProcessesValue.setText(FormatUtils.formatEnergy(consumptionData.getAggregation().getMaxConsumption().longValue(), false));
    }

    /**
     * Keeps the headers in step with the adapter, which showConsumption sets from the same flag.
     * Without the price column the usage header is right-aligned, with it centred.
     */
    private void updateHeaders(boolean showPrice) {
        if (showPrice) {
            priceHeader.setVisibility(View.VISIBLE);
            usageHeader.setGravity(Gravity.CENTER);
        } else {
            priceHeader.setVisibility(View.GONE);
            usageHeader.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void showConsumption(ChargingSummary data, boolean showChart, boolean showPrice) {
        // Stored before updateSummary, which reads the field and not the argument.
        consumptionData = data;
        updateSummary();
        updateHeaders(showPrice);
        adapter.setShowPrice(showPrice);
        adapter.setConsumption(consumptionData);
        list.scrollToPosition(0);
        // The chart is drawn for the date and period type the browser holds at this moment, not
        // for values carried in data.
        chartHelper.renderData(consumptionData, timeRangeController.getDate(), timeRangeController.getPeriodType());
        chartContainer.setVisibility(showChart ? View.VISIBLE : View.GONE);
        // Announces the data set's name on the shared event bus once the screen is updated.
        EventBus.getInstance().post(new EventMessage(data.getName()));
    }

    @Override
    public void onPositionSelected(int position) {
        // The row index from the adapter is passed on unchanged, and the presenter turns it into a
        // process.
        presenter.openProcess(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void openChargingProcess(ChargingProcessDto data, int position) {
        // The details screen gets its own presenter, built from this fragment and the process
        // data. The presenter object is not kept here.
        ChargingEventFragment fragment = ChargingEventFragment.newInstance();
        new ChargingProcessDetailsPresenter(fragment, data);
        pushFragment(fragment, -1);
    }

    @Override
    public String getScreenName() {
        return presenter.getTitle();
    }

    @Override
    public void onDateChanged(DateTime date) {
        presenter.setDate(date);
    }

    @Override
    public void selectPeriodTab(int period) {
        // Selecting a different tab fires onTabSelected, which calls presenter.selectPeriod with
        // the same index. Selecting the tab that is already chosen only fires onTabReselected,
        // which does nothing. With the month tab active, selectPeriodTab(2) sends nothing back,
        // while selectPeriodTab(0) calls selectPeriod(0).
        tabs.getTabAt(period).select();
    }

    @Override
    public void onIndexSelected(int index) {
        // The chart helper reports the selected bar's index, which goes straight to narrowPeriod.
        presenter.narrowPeriod(index);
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
    public void handle(ChargingStatusView consumptionActionListener) {
        this.presenter = consumptionActionListener;
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void setPeriod(int periodType, DateTime date) {
        // The presenter moves the browser through this method. Date changes made by the user
        // travel the other way, through onDateChanged.
        timeRangeController.setPeriod(periodType, date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView has to be assigned before bindViews, which looks up every view through it.
        rootView = inflater.inflate(R.layout.fragment_consumption, container, false);
        bindViews();
        return rootView;
    }
}
