package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.DeviceContractRecordDto;
import com.fenmefen.fenmefen.api.dto.MonetaryAmountDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import java.util.List;

/**
 * Presenter for the title screen, bound to a TitleView.
 */
public interface TitlePresenter extends ValueHandler<TitleView> {
    /**
     * The price range is given by lowest and highest amounts for the named vendor.
     */
    void showPriceRange(String vendorName, MonetaryAmountDto lowestPrice, MonetaryAmountDto highestPrice);
    void onContractRecordsLoaded(List<DeviceContractRecordDto> contractRecords);
    /**
     * Price and start date arrive as strings, not as typed values.
     */
    void saveTitle(String title, String subtitle, String price, String startDate);
    void loadTitle();
}
