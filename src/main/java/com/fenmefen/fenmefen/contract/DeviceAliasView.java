package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.ContractDto;
import com.fenmefen.fenmefen.api.dto.DeviceAliasDto;
import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View for device aliases and the contracts linked to them.
 */
public interface DeviceAliasView extends Startable {
    /**
     * The new alias text is passed along with the device's alias entry.
     */
    void saveAlias(DeviceAliasDto alias, String newAlias);
    void showAlias(DeviceAliasDto alias);
    void showContract(ContractDto contract);
    void setPushEnabled(boolean enabled);
}
