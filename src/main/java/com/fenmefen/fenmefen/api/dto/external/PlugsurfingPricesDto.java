/*
 * Describes the tariffs of a connector, mapped from hyphenated JSON keys: starting fee, charging
 * per hour, parking per hour, charging per kWh and currency. Every amount stays as the raw text
 * from the feed; nothing here parses or validates it as a number or checks it against the
 * currency. Instances are built by Jackson or through the chainable setters, and equals, hashCode
 * and toString each use all five fields.
 */
package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class PlugsurfingPricesDto {

    @JsonProperty("starting-fee")
    private String startingFee;

    @JsonProperty("charging-per-hour")
    private String chargingPerHour;

    @JsonProperty("parking-per-hour")
    private String parkingPerHour;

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

    /**
     * Compares the five strings exactly, so amounts that are numerically equal but written
     * differently, such as "0.30" and "0.3", make two price objects unequal. A subclass is never
     * equal because the classes must match.
     */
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
        return new EqualsBuilder().append(this.startingFee, rhs.startingFee).append(this.chargingPerHour, rhs.chargingPerHour).append(this.parkingPerHour, rhs.parkingPerHour).append(this.chargingPerKwh, rhs.chargingPerKwh).append(this.currency, rhs.currency).isEquals();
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

    /**
     * Appends the fields in the same order as equals, so the equals/hashCode contract holds only
     * as long as both methods list the same fields.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.startingFee).append(this.chargingPerHour).append(this.parkingPerHour).append(this.chargingPerKwh).append(this.currency).toHashCode();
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
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("startingFee", startingFee).append("chargingPerHour", chargingPerHour).append("parkingPerHour", parkingPerHour).append("chargingPerKwh", chargingPerKwh).append("currency", currency).toString();
    }
}
