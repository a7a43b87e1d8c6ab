package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.DeviceContractRecordDto;
import com.fenmefen.fenmefen.api.dto.MonetaryAmountDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import java.util.List;

/**
 * Contract details screen, bound to a TitleView.
 */
public interface TitlePresenter extends ValueHandler<TitleView> {
    /**
     * The energy fee is per kWh, the basic fee per month.
     */
    void showTariff(String tariffName, MonetaryAmountDto energyFee, MonetaryAmountDto monthlyFee);
    void onContractRecordsLoaded(List<DeviceContractRecordDto> contractRecords);
    /**
     * Number, start and end dates and contractee arrive as display strings.
     */
    void showContractDetails(String number, String start, String end, String contractee);
    void showNoRecords();
}
