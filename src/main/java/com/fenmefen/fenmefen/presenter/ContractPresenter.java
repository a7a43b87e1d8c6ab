/*
 * Shows one contract, passed in at construction, when start runs. It sends the formatted details
 * first, then the current tariff if there is one, then either the device records or a no-records
 * state. Number, contractee and tariff name pass through FormatUtils.orDash. With a null contract,
 * the view gets nothing.
 */
package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.api.dto.ContractDto;
import com.fenmefen.fenmefen.api.dto.TariffDto;
import com.fenmefen.fenmefen.contract.TitlePresenter;
import com.fenmefen.fenmefen.contract.TitleView;
import com.fenmefen.fenmefen.util.DateTimeUtils;
import com.fenmefen.fenmefen.util.FormatUtils;

/**
 * Shows the details, tariff and device records of a contract.
 */
public class ContractPresenter implements TitleView {

    private TitlePresenter view;
    private ContractDto contract;

    public ContractPresenter(TitlePresenter view, ContractDto contract) {
        this.view = view;
        this.contract = contract;
        view.handle(this);
    }

    @Override
    public void start() {
        showContract();
    }

    private void showContract() {
        if (contract != null) {
            String contractNumber = FormatUtils.orDash(contract.getContractNumber());
            // Both dates are formatted with DateTimeUtils.getFormatter, and a null date is shown
            // as "-" instead.
            String contractStart = contract.getStartDate() != null ? contract.getStartDate().toString(DateTimeUtils.getFormatter()) : "-";
            String contractEnd = contract.getEndDate() != null ? contract.getEndDate().toString(DateTimeUtils.getFormatter()) : "-";
            String contractee = FormatUtils.orDash(contract.getContractee());
            view.showContractDetails(contractNumber, contractStart, contractEnd, contractee);
            // Without a current tariff, showTariff is not called at all.
            if (contract.getCurrentTariff() != null) {
                TariffDto tariff = contract.getCurrentTariff();
                String tariffName = FormatUtils.orDash(tariff.getName());
                // Price and monthly fee go to the view as they are, without the dash fallback used
                // for the name.
                view.showTariff(tariffName, tariff.getPriceConsumption(), tariff.getMonthlyBasicFee());
            }
            // A null or empty record list makes the view show the empty placeholder instead.
            if (contract.getDeviceContractRecords() != null && !contract.getDeviceContractRecords().isEmpty()) {
                view.onContractRecordsLoaded(contract.getDeviceContractRecords());
            } else {
                view.showNoRecords();
            }
        }
    }

    @Override
    public String getTitle() {
        // No contract gives no title, as start shows nothing then.
        return contract != null ? contract.getContractNumber() : null;
    }
}
