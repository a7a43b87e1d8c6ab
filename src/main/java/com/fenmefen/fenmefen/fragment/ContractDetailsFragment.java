/*
 * Shows one contract: its number, dates and partner, the tariff with formatted prices, and a
 * history list that gives way to an empty placeholder when there are no records. The object passed
 * to handle is started on each resume. It fills the screen through showContractDetails,
 * showTariff, onContractRecordsLoaded and showNoRecords. getScreenName also reads its title, so
 * handle must run first. Views are looked up in onCreateView, so these calls only work once the
 * view exists.
 */
package com.fenmefen.fenmefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.api.dto.DeviceContractRecordDto;
import com.fenmefen.fenmefen.api.dto.MonetaryAmountDto;
import com.fenmefen.fenmefen.contract.TitlePresenter;
import com.fenmefen.fenmefen.contract.TitleView;
import com.fenmefen.fenmefen.fragment.adapter.ContractHistoryAdapter;
import com.fenmefen.fenmefen.util.FeeFormatter;

import java.util.List;

public class ContractDetailsFragment extends BaseFragment
        implements TitlePresenter {

    /**
     * Set only through handle, and dereferenced in onResume and getScreenName.
     */
    private TitleView               presenter;

    private TextView contractNumber;
    private TextView startsAt;
    private TextView endsAt;
    private TextView partner;

    private TextView tariffName;
    private TextView energyPrice;
    private TextView monthlyFee;

    private RecyclerView historyList;
    private ContractHistoryAdapter historyAdapter;

    private LinearLayout listContainer;
    private LinearLayout historyEmpty;

    public ContractDetailsFragment() {
        screenTag = "ContractDetailsFragment";
    }

    private void bindViews() {
        contractNumber = (TextView) rootView.findViewById(R.id.contract_details_number);
        startsAt = (TextView) rootView.findViewById(R.id.contract_details_starts_at);
        endsAt = (TextView) rootView.findViewById(R.id.contract_details_ends_at);
        partner = (TextView) rootView.findViewById(R.id.contract_details_partner);

        tariffName = (TextView) rootView.findViewById(R.id.contract_details_tariff_name);
        energyPrice = (TextView) rootView.findViewById(R.id.contract_details_tariff_energy_price);
        monthlyFee = (TextView) rootView.findViewById(R.id.contract_details_tariff_monthly_fee);

        historyList = (RecyclerView) rootView.findViewById(R.id.contract_details_history_list);

        listContainer = (LinearLayout) rootView.findViewById(R.id.contract_details_list_container);
        historyEmpty = (LinearLayout) rootView.findViewById(R.id.contract_details_history_empty);
    }

    public static ContractDetailsFragment newInstance() {
        return new ContractDetailsFragment();
    }

    @Override
    public void showTariff(String tariffName, MonetaryAmountDto energyFee, MonetaryAmountDto monthlyFee) {
        // The parameter shadows the TextView field of the same name, which is why each field in
        // this method is reached through this.
        this.tariffName.setText(tariffName);
        // The energy price is per kWh, the basic fee per month.
        String energyFeeText = FeeFormatter.formatMonetary(energyFee) +
                " / " + UbiApp.getInstance().getResources().getString(R.string.GENERAL_CHARGING_PROCESSES_UNIT);
        this.energyPrice.setText(energyFeeText);
        String monthlyFeeText = FeeFormatter.formatMonetary(monthlyFee) +
                " / " + UbiApp.getInstance().getResources().getString(R.string.GENERAL_MONTH);
        this.monthlyFee.setText(monthlyFeeText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // start is called on every resume, not just the first, so the presenter is started again
        // each time the screen returns to the foreground.
        presenter.start();
    }

    @Override
    public void onContractRecordsLoaded(List<DeviceContractRecordDto> records) {
        // Loaded records show the list and hide the empty placeholder. showNoRecords does the reverse,
        // and the two views are always switched together.
        listContainer.setVisibility(View.VISIBLE);
        historyEmpty.setVisibility(View.GONE);
        // A new adapter is built for every load, so the previous list contents are replaced and
        // not added to.
        historyAdapter = new ContractHistoryAdapter(records);
        historyList.setAdapter(historyAdapter);
    }

    @Override
    public String getScreenName() {
        return presenter.getTitle();
    }

    @Override
    public void showContractDetails(String number, String start, String end, String contractee) {
        // The four values fill the number, start, end and partner fields by position.
        contractNumber.setText(number);
        startsAt.setText(start);
        endsAt.setText(end);
        partner.setText(contractee);
    }

    @Override
    public void showNoRecords() {
        listContainer.setVisibility(View.GONE);
        historyEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void handle(TitleView presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the container attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_contract_details, container, false);
        bindViews();
        return rootView;
    }

}
