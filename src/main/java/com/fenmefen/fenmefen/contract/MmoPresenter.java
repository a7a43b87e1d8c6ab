package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.FleetUserMmDto;
import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import java.util.List;

/**
 * Presenter for MMO entries, bound to an MmoView.
 */
public interface MmoPresenter extends ValueHandler<MmoView> {
    void registerMmo(String serialNumber, String reference, String name);
    void loadMmos();
    void refreshMmos();
    void selectMmo(String mmoId);
    void onMmosLoaded(List<MmDto> mmoList);
    /**
     * Separate from onMmosLoaded so an empty result has its own path.
     */
    void onMmoEmpty();
    void removeMmo(String id, String reason);
    void onFleetUsersLoaded(List<FleetUserMmDto> fleetUsers);
}
