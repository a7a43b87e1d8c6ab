/*
 * Shows one charging process: a header with start, duration and usage, a bar chart, a list of
 * intervals, and a period browser for stepping through dates. initViews creates the list adapter
 * and the chart with no data. Once onResume starts the presenter, it fills them through
 * showHeader, showProcessDetails, showChart and showPeriod. Date changes from the browser go back
 * to the presenter through onDateChanged. The details link asks the presenter for the current
 * process, which comes back through openProcessDetails and pushes a details screen with its own
 * presenter.
 */
package com.fenmefen.fenmefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.fenmefen.R;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.contract.ChargingProcessPresenter;
import com.fenmefen.fenmefen.contract.ChargingProcessView;
import com.fenmefen.fenmefen.fragment.adapter.ChargingIntervalAdapter;
import com.fenmefen.fenmefen.util.ChargingIntervalChart;
import com.fenmefen.fenmefen.util.PeriodBrowser;
import com.fenmefen.fenmefen.util.PreferenceStore;

import java.util.Locale;

import org.joda.time.DateTime;

/**
 * displays single charging event in single screen
 */
public class ChargingEventFragment extends BaseFragment implements ChargingProcessPresenter, PeriodBrowser.DateChangeListener {

    private PeriodBrowser periodBrowser;
    /**
     * Set by handle. onResume, getScreenName and the date and details callbacks all dereference
     * it, so it must be set before any of them run.
     */
    private ChargingProcessView presenter;
    private ChargingIntervalAdapter adapter;
    private ChargingIntervalChart intervalChart;
    private TextView headerStart, headerDuration, headerUsage, seeDetails;
    private RecyclerView list;
    private BarChart chart;

    /**
     * constructor
     */
    public ChargingEventFragment() {
        screenTag = "ChargingEventFragment";
    }

    /**
     * initialize UI elements
     */
    private void initViews() {
        headerStart = rootView.findViewById(R.id.charging_event_header_start);
        headerDuration = rootView.findViewById(R.id.charging_event_header_duration);
        headerUsage = rootView.findViewById(R.id.charging_event_header_usage);
        seeDetails = rootView.findViewById(R.id.charging_event_see_details);
        list = rootView.findViewById(R.id.charging_event_screen_main_list);
        chart = rootView.findViewById(R.id.charging_event_chart);

        // The adapter starts with a null process, and showProcessDetails supplies the data later.
        adapter = new ChargingIntervalAdapter(null);
        list.setAdapter(adapter);

        // The chart also starts empty; showChart supplies the process to draw.
        intervalChart = new ChargingIntervalChart(chart, null, getActivity());
        periodBrowser = new PeriodBrowser(rootView, this);
        // Period type 0 is used here and again in showPeriod, so both must agree.
        periodBrowser.setPeriodType(0);

        seeDetails.setOnClickListener(this::onSeeDetailsClicked);

    }

    /**
     * This does not open the details directly. The presenter answers through openProcessDetails
     * with the process to show.
     */
    private void onSeeDetailsClicked(View button) {
        presenter.showCurrentProcess();
    }

    /**
     * obtain a new instance of {@link ChargingEventFragment}
     *
     */
    public static ChargingEventFragment newInstance() {

        return new ChargingEventFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public String getScreenName() {
        // The title comes from the presenter, so the screen name is only available after handle
        // has been called.
        return presenter.getLabel();
    }


    @Override
    public void handle(ChargingProcessView presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_charging_event, container, false);

        initViews();

        return rootView;
    }

    @Override
    public void showPeriod(DateTime current, DateTime from, DateTime to) {

        // The period type 0 must match the setPeriodType call in initViews. setRange then applies
        // the from and to limits.
        periodBrowser.setPeriod(0, current);
        periodBrowser.setRange(from, to);

    }

    @Override
    public void showHeader(String start, String duration, String usage) {

        headerStart.setText(start);
        headerDuration.setText(duration);
        // Locale.US fixes the format whatever the device locale is. For example, a usage of "12.5"
        // and unit text U give "12.5 U". getActivity is dereferenced, so this must only be called
        // while the fragment is attached.
        headerUsage.setText(String.format(Locale.US, "%s %s", usage,
                getActivity().getResources().getString(R.string.GENERAL_CHARGING_PROCESSES_UNIT)));

    }

    @Override
    public void onDateChanged(DateTime newDate) {

        presenter.setStartDate(newDate);

    }

    @Override
    public void showProcessDetails(ChargingProcessDto selectedEvent) {

        adapter.setChargingProcess(selectedEvent);

    }

    @Override
    public void showChart(ChargingProcessDto event, DateTime date) {

        intervalChart.showProcess(event, date);

    }

    @Override
    public void openProcessDetails(ChargingProcessDto item) {
        ChargingEventDetailsFragment fragment = ChargingEventDetailsFragment.newInstance();
        // The presenter object is not stored here. It is built before pushFragment, so any link it
        // makes to the details fragment is in place before that fragment resumes.
        new com.fenmefen.fenmefen.presenter.ChargingProcessPresenter(fragment, item, PreferenceStore.getInstance());

        pushFragment(fragment, -1);
    }
}
