/*
 * Shows one tab of per-device charging aggregation: a list of devices and a header with the
 * largest consumption and the tab's type label. The parent passes new data to showAggregation,
 * which hands it to this tab's presenter. The presenter calls loadAggregation back, which stores
 * the data and refreshes the adapter and the headers. Because data may arrive before or after the
 * view exists, the aggregation is kept in a field and applied again in initViews. Tapping a device
 * goes to the presenter, which answers through openDeviceConsumption to push a consumption screen
 * for that device.
 */
package com.fenmefen.fenmefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceAggregationDto;
import com.fenmefen.fenmefen.contract.AggregationPresenter;
import com.fenmefen.fenmefen.contract.AggregationView;
import com.fenmefen.fenmefen.fragment.adapter.DeviceAggregationAdapter;
import com.fenmefen.fenmefen.fragment.adapter.PositionListener;
import com.fenmefen.fenmefen.network.RemoteApi;
import com.fenmefen.fenmefen.presenter.ConsumptionPresenter;
import com.fenmefen.fenmefen.util.FormatUtils;
import com.fenmefen.fenmefen.util.PreferenceStore;

import org.joda.time.DateTime;

public class ChargingProcessesTabFragment extends BaseFragment implements AggregationPresenter, PositionListener {

    private AggregationView presenter;
    private DeviceAggregationAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * 0 for smart cables and 1 for simple sockets, as set by newInstance. It picks the header
     * label and is passed on to ConsumptionPresenter. Any other value leaves the type header
     * unchanged.
     */
    private int tabType;
    /**
     * The last data passed to loadAggregation, kept so that a view built later still shows it. It
     * stays null until the first load.
     */
    private ChargingProcessDeviceAggregationDto aggregation;

    private TextView consumptionHeader, typeHeader;

    public ChargingProcessesTabFragment() {
        screenTag = "ChargingProcessesTabFragment";
    }

    private void updateHeaders() {
        // This skips the update when no data has arrived or the view is not built yet. initViews
        // calls it again once the view exists, so no data is lost.
        if (aggregation != null && rootView != null) {
            consumptionHeader.setText(FormatUtils.formatEnergy(aggregation.getMaxConsumption(), false));
            switch (tabType) {
                case 0: {
                    typeHeader.setText(UbiApp.getInstance().getString(R.string.CHARGING_PROCESSES_SMART_CABLES));
                    break;
                }
                case 1: {
                    typeHeader.setText(UbiApp.getInstance().getString(R.string.CHARGING_PROCESSES_SIMPLE_SOCKETS));
                    break;
                }
            }
        }
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.charging_processes_main_list);
        consumptionHeader = rootView.findViewById(R.id.charging_processes_header_consumption);
        typeHeader = rootView.findViewById(R.id.charging_processes_header_type);

        // The adapter is built with the stored aggregation, which is null on a first build before
        // any data arrives.
        adapter = new DeviceAggregationAdapter(aggregation, this);
        recyclerView.setAdapter(adapter);

        updateHeaders();
    }

    public static ChargingProcessesTabFragment newInstance(int tabType) {
        ChargingProcessesTabFragment fragment = new ChargingProcessesTabFragment();
        fragment.setTabType(tabType);
        return fragment;
    }

    @Override
    public void onPositionSelected(int position) {
        presenter.selectDevice(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public String getScreenName() {
        // The tab has no screen name of its own. It is shown inside ChargingProcessesFragment,
        // which supplies one.
        return null;
    }

    @Override
    public void loadAggregation(ChargingProcessDeviceAggregationDto data) {
        aggregation = data;
        // adapter is null until onCreateView runs. In that case the stored data reaches the
        // adapter later, in initViews.
        if (adapter != null) {
            adapter.updateAggregation(data);
            adapter.notifyDataSetChanged();
        }
        updateHeaders();
    }

    @Override
    public void handle(AggregationView presenter) {
        this.presenter = presenter;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void showAggregation(ChargingProcessDeviceAggregationDto data, DateTime requestedTime) {
        // The data goes through the presenter rather than being loaded directly, and the presenter
        // replies through loadAggregation.
        presenter.showAggregation(data, requestedTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_charging_processes_tab, container, false);

        initViews();

        return rootView;
    }

    @Override
    public void openDeviceConsumption(ChargingProcessDeviceAggregationDto data, int selectedPosition, DateTime requestedTime) {
        ConsumptionFragment fragment = ConsumptionFragment.newInstance();
        // selectedPosition indexes data.getItems() and must be in range, or get throws
        // IndexOutOfBoundsException. The presenter is created for the new fragment and is not kept
        // here.
        new ConsumptionPresenter(tabType, data.getItems().get(selectedPosition).getDeviceIdentifier(),
                data.getItems().get(selectedPosition).getDeviceName(),
                requestedTime, fragment, RemoteApi.getInstance(), PreferenceStore.getInstance());
        pushFragment(fragment, 1);
    }
}
