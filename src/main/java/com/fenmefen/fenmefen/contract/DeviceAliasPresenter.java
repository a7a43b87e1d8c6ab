package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.ContractDto;
import com.fenmefen.fenmefen.api.dto.DeviceAliasDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import java.util.List;

/**
 * Presenter for device aliases and their contracts.
 */
public interface DeviceAliasPresenter extends ValueHandler<DeviceAliasView> {
    /**
     * Arguments are positional strings followed by the visibility flag; callers must keep this
     * order.
     */
    void saveAlias(String id, String value, String name, String email, String phone, boolean visible);
    void loadAlias();
    void editAlias(DeviceAliasDto alias);
    void onContractsLoaded(List<ContractDto> contracts);
    void loadContracts();
    void refreshContracts();
    void selectContract(String contractId);
    void setEditable(boolean editable);
    /**
     * Linking takes the full ContractDto, while unlinking needs only its id.
     */
    void linkContract(ContractDto source);
    void unlinkContract(String id);
    void onAliasesLoaded(List<DeviceAliasDto> dtos);
}
