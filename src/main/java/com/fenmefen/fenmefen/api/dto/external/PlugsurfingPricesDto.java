package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonProperty;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;
import h.a.a.a.f.g_2;

/**
 * All amounts are kept as strings exactly as received, with no numeric parsing or currency check,
 * so "1.0" and "1.00" compare unequal.
 */
public class PlugsurfingPricesDto {

    @JsonProperty("starting-fee")
    private String startingFee;

    @JsonProperty("charging-per-hour")
    private String chargingPerHour;

    @JsonProperty("parking-per-hour")
    private String parkingPerHour;

    /**
     * Per-kWh, per-hour and starting fee are independent and any may be null; nothing here
     * combines them into a total.
     */
    @JsonProperty("charging-per-kwh")
    private String chargingPerKwh;

    @JsonProperty("currency")
    private String currency;

    public PlugsurfingPricesDto chargingPerHour(String chargingPerHour) {
        this.chargingPerHour = chargingPerHour;
        return this;
    }

    public PlugsurfingPricesDto chargingPerKwh(String chargingPerKwh) {
        this.chargingPerKwh = chargingPerKwh;
        return this;
    }

    public PlugsurfingPricesDto currency(String currency) {
        this.currency = currency;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (other.getClass() != getClass()) {
            return false;
        }
        PlugsurfingPricesDto rhs = ((PlugsurfingPricesDto) other);
        // Currency is compared alongside the amounts, so equal figures in different currencies are
        // unequal.
        return new b_2().g(this.startingFee, rhs.startingFee).g(this.chargingPerHour, rhs.chargingPerHour).g(this.parkingPerHour, rhs.parkingPerHour).g(this.chargingPerKwh, rhs.chargingPerKwh).g(this.currency, rhs.currency).v();
    }

    public String getChargingPerHour() {
        return chargingPerHour;
    }

    public String getChargingPerKwh() {
        return chargingPerKwh;
    }

    public String getCurrency() {
        return currency;
    }

    public String getParkingPerHour() {
        return parkingPerHour;
    }

    public String getStartingFee() {
        return startingFee;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares; keep the two lists identical when adding a
        // price component.
        return new d_2().g(this.startingFee).g(this.chargingPerHour).g(this.parkingPerHour).g(this.chargingPerKwh).g(this.currency).t();
    }

    public PlugsurfingPricesDto parkingPerHour(String parkingPerHour) {
        this.parkingPerHour = parkingPerHour;
        return this;
    }

    public PlugsurfingPricesDto startingFee(String startingFee) {
        this.startingFee = startingFee;
        return this;
    }

    @Override
    public String toString() {
        return new f_2(this, g_2.e).a("startingFee", startingFee).a("chargingPerHour", chargingPerHour).a("parkingPerHour", parkingPerHour).a("chargingPerKwh", chargingPerKwh).a("currency", currency).toString();
    }
}
