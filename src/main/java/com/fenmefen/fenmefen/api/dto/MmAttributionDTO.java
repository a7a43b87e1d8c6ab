/*
 * Links a meter module id to the time its attribution starts, with plain getters and setters.
 * equals, hashCode and toString cover both fields through the commons-lang builders.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.joda.time.DateTime;

/**
 * Attribution of a meter module to a contract, valid from the given time.
 */
public class MmAttributionDTO {
    private String mmId;
    /**
     * A Joda DateTime. Its equals compares the instant and the chronology, time zone included.
     */
    private DateTime validFrom;

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("mmId", mmId)
                .append("validFrom", validFrom)
                .toString();
    }

    /**
     * Because DateTime.equals counts the zone, the same instant given in UTC and in another zone
     * makes two unequal attributions. Only exact class matches are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }

        MmAttributionDTO other = (MmAttributionDTO) obj;
        return new EqualsBuilder()
                .append(mmId, other.mmId)
                .append(validFrom, other.validFrom)
                .isEquals();
    }

    /**
     * Hashes the same two fields that equals compares.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(mmId)
                .append(validFrom)
                .toHashCode();
    }

    public String getMmId() {
        return mmId;
    }

    public void setMmId(String mmId) {
        this.mmId = mmId;
    }

    public DateTime getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(DateTime validFrom) {
        this.validFrom = validFrom;
    }
}
