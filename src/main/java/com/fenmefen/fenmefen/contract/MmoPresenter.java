/*
 * Declares what a smart cable list presenter shows: loaded cables or an empty state, fleet users,
 * progress and errors, plus support mail and consumption.
 */
package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.FleetUserMmDto;
import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import java.util.List;

/**
 * Smart cables screen, bound to an MmoView.
 */
public interface MmoPresenter extends ValueHandler<MmoView> {
    /**
     * Recipient, cable identifier and contract number are plain strings in this positional order.
     */
    void sendSupportMail(String recipient, String cableIdentifier, String contractNumber);
    void showProgress();
    void hideProgress();
    void showError(String message);
    void onMmosLoaded(List<MmDto> mmoList);
    void onMmoEmpty();
    void openConsumption(String cableId, String cableName);
    void onFleetUsersLoaded(List<FleetUserMmDto> fleetUsers);
}
