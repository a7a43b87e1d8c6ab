package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.ContractDto;
import com.fenmefen.fenmefen.api.dto.DeviceAliasDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import java.util.List;

/**
 * Profile screen: name and address, push setting, contracts and device aliases.
 */
public interface DeviceAliasPresenter extends ValueHandler<DeviceAliasView> {
    /**
     * isPersonal is set when the two names are a person's first and last name.
     */
    void showProfile(String firstName, String lastName, String street, String zipCodeCity, String country, boolean isPersonal);
    void showNoContracts();
    void editAlias(DeviceAliasDto alias);
    void onContractsLoaded(List<ContractDto> contracts);
    void showProgress();
    void hideProgress();
    void showError(String message);
    void showPushEnabled(boolean enabled);
    void openContract(ContractDto contract);
    void showTimeZone(String timeZone);
    void onAliasesLoaded(List<DeviceAliasDto> dtos);
}
