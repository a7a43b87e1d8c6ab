/*
 * Shows one charging process on start: times, energy values, tariff, counters and identifiers,
 * each through its own view call.
 */
package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.contract.EmptyPresenter;
import com.fenmefen.fenmefen.contract.EmptyView;
import com.fenmefen.fenmefen.ui.session.SessionCallback;
import com.fenmefen.fenmefen.util.DateTimeUtils;

public class ChargingProcessPresenter implements EmptyView {

    private ChargingProcessDto   chargingProcess;
    private SessionCallback      session;
    private EmptyPresenter       view;

    public ChargingProcessPresenter(EmptyPresenter view, ChargingProcessDto chargingProcess, SessionCallback session) {
        this.view = view;
        this.chargingProcess = chargingProcess;
        this.session = session;
        view.handle(this);
    }

    private void showChargingProcess() {
        // Both timestamps use the shared DateTimeUtils formatter.
        String startsAt = chargingProcess.getStartsAt().toString(DateTimeUtils.getFormatter());
        String endsAt = chargingProcess.getEndsAt().toString(DateTimeUtils.getFormatter());
        view.showTimes(startsAt, endsAt);

        view.showEnergy(chargingProcess.getStartValue(), chargingProcess.getEndValue(), chargingProcess.getConsumption());

        String tariff = null;
        String contract = null;
        // Fleet users get null tariff and contract. Other roles get the first list entry, or a
        // single space when the list is empty.
        if (!session.getUserRole().equals("fleet_user")) {
            tariff = chargingProcess.getTariffs().size() > 0 ? chargingProcess.getTariffs().get(0) : " ";
            contract = chargingProcess.getContracts().size() > 0 ? chargingProcess.getContracts().get(0).getContractId() : " ";
        }
        view.showTariff(chargingProcess.getHomezone(), tariff, contract);

        view.showCounters(chargingProcess.getChargingProcessNumber(), chargingProcess.getSsoAuthorizationCounter());

        view.showIdentifiers(chargingProcess.getMobileMeterNumber(), chargingProcess.getSystemSocketNumber(), chargingProcess.getChargingProcessId());
    }

    @Override
    public void start() {
        // A null process leaves the view untouched.
        if (chargingProcess != null) {
            showChargingProcess();
        }
    }
}
