package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

public interface EmptyPresenter extends ValueHandler<EmptyView> {
    void showIdentifiers(String meterId, String socketId, String processId);
    void showTimes(String start, String end);
    /**
     * The meter reading at start and end, and the energy used.
     */
    void showEnergy(long startValue, long endValue, long usage);
    void showCounters(String mmCounter, String ssoCounter);
    /**
     * A null tariff or contract hides its row.
     */
    void showTariff(Boolean isHomeZone, String tariff, String contract);
}
