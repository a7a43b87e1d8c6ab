/*
 * Holds one connector record read from JSON. Jackson maps hyphenated keys such as "external-id"
 * and "last-change" onto the private fields, and a nested PlugsurfingPricesDto carries its
 * tariffs. Values come in through Jackson or through the chainable methods named after each field,
 * which return this so calls can be strung together. They are read back through the getters.
 * Equality, hashing and the text form all cover the same eight fields, so two connectors are equal
 * only when every field, including the nested prices, matches.
 */
package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import org.joda.time.DateTime;

public class PlugsurfingConnectorDto {

    @JsonProperty("id")
    private Integer id;

    @JsonProperty("status")
    private String status;

    @JsonProperty("name")
    private String name;

    @JsonProperty("speed")
    private String speed;

    @JsonProperty("mode")
    private String mode;

    @JsonProperty("external-id")
    private String externalId;

    @JsonProperty("last-change")
    private DateTime lastChange;

    @JsonProperty("prices")
    private PlugsurfingPricesDto prices;


    /**
     * Equality requires exactly the same class, so a subclass instance is never equal to this one.
     * It then compares all eight fields null-safely. Joda's DateTime comparison also checks the
     * chronology, so the same instant expressed in two time zones counts as different.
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
        PlugsurfingConnectorDto rhs = ((PlugsurfingConnectorDto) other);
        return new EqualsBuilder().append(this.id, rhs.id).append(this.status, rhs.status).append(this.name, rhs.name).append(this.speed, rhs.speed).append(this.mode, rhs.mode).append(this.externalId, rhs.externalId).append(this.lastChange, rhs.lastChange).append(this.prices, rhs.prices).isEquals();
    }

    public PlugsurfingConnectorDto externalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public String getExternalId() {
        return externalId;
    }

    public Integer getId() {
        return id;
    }

    public DateTime getLastChange() {
        return lastChange;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public PlugsurfingPricesDto getPrices() {
        return prices;
    }

    public String getSpeed() {
        return speed;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Appends the same fields in the same order as equals, so equal connectors always yield equal
     * hash codes; changing either method without the other breaks that pairing.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.id).append(this.status).append(this.name).append(this.speed).append(this.mode).append(this.externalId).append(this.lastChange).append(this.prices).toHashCode();
    }

    public PlugsurfingConnectorDto id(Integer id) {
        this.id = id;
        return this;
    }

    public PlugsurfingConnectorDto lastChange(DateTime lastChange) {
        this.lastChange = lastChange;
        return this;
    }

    public PlugsurfingConnectorDto mode(String mode) {
        this.mode = mode;
        return this;
    }

    public PlugsurfingConnectorDto name(String name) {
        this.name = name;
        return this;
    }

    public PlugsurfingConnectorDto prices(PlugsurfingPricesDto prices) {
        this.prices = prices;
        return this;
    }

    /**
     * Parses ISO-8601 text through Joda. A null argument, or text that fails to parse, leaves the
     * current value untouched instead of clearing it or throwing. For example, "not-a-date" keeps
     * whatever lastChange held before the call.
     */
    public void setLastChange(String lastChange) {
        if (lastChange != null) {
            try {
                this.lastChange = DateTime.parse(lastChange);
            } catch (IllegalArgumentException e) {
                return;
            }
        }
    }

    public PlugsurfingConnectorDto speed(String speed) {
        this.speed = speed;
        return this;
    }

    public PlugsurfingConnectorDto status(String status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("id", id).append("status", status).append("name", name).append("speed", speed).append("mode", mode).append("externalId", externalId).append("lastChange", lastChange).append("prices", prices).toString();
    }
}
