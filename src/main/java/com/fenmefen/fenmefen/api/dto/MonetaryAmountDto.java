/*
 * An amount as a boxed Double value with a currency string, both settable and nullable. equals,
 * hashCode and toString use both fields through the commons-lang builders. FeeDto adds nothing to
 * this class.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * An amount of money: the value and its ISO currency code. Either may be null.
 */
public class MonetaryAmountDto {
    private Double value;

    private String currency;

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("value", value)
                .append("currency", currency)
                .toString();
    }

    /**
     * Requires the exact same class. A FeeDto and a MonetaryAmountDto with value 5.0 and currency
     * "EUR" are therefore not equal, though two FeeDtos with those fields are.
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

        MonetaryAmountDto other = (MonetaryAmountDto) obj;
        return new EqualsBuilder()
                .append(value, other.value)
                .append(currency, other.currency)
                .isEquals();
    }

    /**
     * Uses the same two fields as equals, so equal amounts hash alike.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(value)
                .append(currency)
                .toHashCode();
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
