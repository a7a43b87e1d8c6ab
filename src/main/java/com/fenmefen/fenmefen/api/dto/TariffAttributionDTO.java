/*
 * Links a tariff product name to the time its attribution starts, with plain getters and setters.
 * equals, hashCode and toString use both fields through the commons-lang builders.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.joda.time.DateTime;

/**
 * Attribution of a tariff product to a contract, valid from the given time.
 */
public class TariffAttributionDTO {
    private String productName;
    /**
     * A Joda DateTime, whose equals checks the instant and its chronology, time zone included.
     */
    private DateTime validFrom;

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("productName", productName)
                .append("validFrom", validFrom)
                .toString();
    }

    /**
     * Only an exact class match can be equal. Names compare as strings. Two attributions of one
     * product at the same instant but in different zones are not equal.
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

        TariffAttributionDTO other = (TariffAttributionDTO) obj;
        return new EqualsBuilder()
                .append(productName, other.productName)
                .append(validFrom, other.validFrom)
                .isEquals();
    }

    /**
     * Hashes the same two fields that equals compares.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(productName)
                .append(validFrom)
                .toHashCode();
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public DateTime getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(DateTime validFrom) {
        this.validFrom = validFrom;
    }
}
