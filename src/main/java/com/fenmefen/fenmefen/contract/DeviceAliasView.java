package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.ContractDto;
import com.fenmefen.fenmefen.api.dto.DeviceAliasDto;
import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View for device aliases and the contracts linked to them.
 */
public interface DeviceAliasView extends Startable {
    /**
     * The device id is passed along with the saved alias.
     */
    void showAliasSaved(DeviceAliasDto alias, String deviceId);
    void showAlias(DeviceAliasDto alias);
    void showContract(ContractDto contract);
    void setAliasEditable(boolean isEditable);
}
