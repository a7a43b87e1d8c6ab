/*
 * Shows the details of one charging event as a set of text fields that a presenter fills. The
 * presenter attaches through handle, onCreateView inflates the layout and caches every view
 * reference in initViews, and onResume starts the presenter. The presenter then calls the show
 * methods to push times, energy readings, counters, tariff data and identifiers. The show methods
 * only write to the cached views, so they must not be called before onCreateView has run. The
 * tariff and contract rows are hidden when their value is null.
 */
package com.fenmefen.fenmefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.contract.EmptyPresenter;
import com.fenmefen.fenmefen.contract.EmptyView;
import com.fenmefen.fenmefen.util.FormatUtils;

/**
 * displays single charging event details in single screen
 */
public class ChargingEventDetailsFragment extends BaseFragment implements EmptyPresenter {

    /**
     * Set by the presenter through handle before the screen starts; start() depends on it.
     */
    private EmptyView presenter;
    /**
     * Cached once by initViews from the inflated layout. Each show method writes only to its own
     * fixed subset of these views.
     */
    private TextView startsAt,
            endsAt,
            startValue,
            endValue,
            usage,
            mmCounter,
            ssoCounter,
            homezone,
            tariff, contract, meter, socket, id;
    /**
     * Rows that wrap the tariff and contract text. showTariff switches them between VISIBLE and
     * GONE, so a missing value removes the whole row rather than leaving an empty label.
     */
    private LinearLayout tariffContainer, contractContainer;

    /**
     * constructor
     */
    public ChargingEventDetailsFragment() {
        screenTag = "ChargingEventDetailsFragment";
    }

    /**
     * initialize UI elements
     */
    private void initViews() {
        startsAt = rootView.findViewById(R.id.charging_event_details_starts_at);
        endsAt = rootView.findViewById(R.id.charging_event_details_ends_at);
        startValue = rootView.findViewById(R.id.charging_event_details_start_value);
        endValue = rootView.findViewById(R.id.charging_event_details_end_value);
        usage = rootView.findViewById(R.id.charging_event_details_usage);
        mmCounter = rootView.findViewById(R.id.charging_event_details_mm_counter);
        ssoCounter = rootView.findViewById(R.id.charging_event_details_sso_counter);
        homezone = rootView.findViewById(R.id.charging_event_details_homezone);
        tariff = rootView.findViewById(R.id.charging_event_details_tariff);
        tariffContainer = rootView.findViewById(R.id.charging_event_details_tariff_container);
        contract = rootView.findViewById(R.id.charging_event_details_contract);
        contractContainer = rootView.findViewById(R.id.charging_event_details_contract_container);
        meter = rootView.findViewById(R.id.charging_event_details_meter);
        socket = rootView.findViewById(R.id.charging_event_details_socket);
        id = rootView.findViewById(R.id.charging_event_details_id);

    }

    /**
     * obtain a new instance of {@link ChargingEventDetailsFragment}
     *
     */
    public static ChargingEventDetailsFragment newInstance() {

        // No arguments Bundle is attached. The data reaches this screen only through the presenter
        // set by handle.
        return new ChargingEventDetailsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter starts only after the superclass step, once views from onCreateView exist.
        presenter.start();
    }

    @Override
    public String getScreenName() {
        return UbiApp.getInstance().getResources().getString(R.string.CHARGING_EVENT_DETAILS);
    }

    @Override
    public void handle(EmptyView presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_charging_event_details, container, false);

        initViews();

        return rootView;
    }

    @Override
    public void showTimes(String start, String end) {
        // Start and end arrive as ready-made strings, so this view does no date formatting of its
        // own.
        startsAt.setText(start);
        endsAt.setText(end);
    }

    @Override
    public void showEnergy(long start, long end, long usageValue) {
        // Every energy value here passes true as the second formatEnergy argument, while the tab
        // list header in ChargingProcessesTabFragment passes false.
        startValue.setText(FormatUtils.formatEnergy(start, true));
        endValue.setText(FormatUtils.formatEnergy(end, true));
        // Usage is supplied separately by the caller and is not computed here from end minus
        // start.
        usage.setText(FormatUtils.formatEnergy(usageValue, true));
    }

    @Override
    public void showCounters(String mmCounterValue, String ssoCounterValue) {
        mmCounter.setText(mmCounterValue);
        ssoCounter.setText(ssoCounterValue);
    }

    /**
     * The home-zone flag picks the left drawable of the homezone view: the accept icon for true
     * and the block icon otherwise. Passing 0 clears the other three drawable slots. isHomeZone
     * must not be null, because the conditional unboxes it.
     */
    @Override
    public void showTariff(Boolean isHomeZone, String providerName, String providerContract) {
        // Set homezone icon.
        homezone.setCompoundDrawablesWithIntrinsicBounds(isHomeZone
                ? R.drawable.ic_accept
                : R.drawable.ic_block, 0, 0, 0);

        // A null provider name hides the whole row, but an empty string still shows the row with
        // blank text.
        if (providerName != null) {
            tariff.setText(providerName);
            tariffContainer.setVisibility(View.VISIBLE);
        } else {
            tariffContainer.setVisibility(View.GONE);
        }

        // The contract row is handled independently of the tariff row, so a contract can show
        // without a provider name and the other way round.
        if (providerContract != null) {
            contract.setText(providerContract);
            contractContainer.setVisibility(View.VISIBLE);
        } else {
            contractContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showIdentifiers(String meterId, String socketId, String sessionId) {
        // The three identifiers are written exactly as given, with no null check or formatting.
        meter.setText(meterId);
        socket.setText(socketId);
        id.setText(sessionId);
    }
}
