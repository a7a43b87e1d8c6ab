/*
 * Holds a named tariff as three MonetaryAmountDto parts: consumption price, monthly basic fee and
 * plug-in fee. Fluent methods and void setters both write the same fields, and toString, equals
 * and hashCode all cover the same four fields in the same order, so a new field has to be added to
 * all three.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TariffDto {
    private String name;

    private MonetaryAmountDto priceConsumption;

    private MonetaryAmountDto monthlyBasicFee;

    private MonetaryAmountDto pluginFee;

    public TariffDto name(String name) {
        this.name = name;
        return this;
    }

    public TariffDto priceConsumption(MonetaryAmountDto priceConsumption) {
        this.priceConsumption = priceConsumption;
        return this;
    }

    public TariffDto monthlyBasicFee(MonetaryAmountDto monthlyBasicFee) {
        this.monthlyBasicFee = monthlyBasicFee;
        return this;
    }

    public TariffDto pluginFee(MonetaryAmountDto pluginFee) {
        this.pluginFee = pluginFee;
        return this;
    }

    /**
     * Unlike SsoDto, this passes ToStringStyle.SHORT_PREFIX_STYLE as a second argument, so its output format may differ.
     */
    @Override
    public String toString() {
        // With SHORT_PREFIX_STYLE the output starts with the simple class name only, without
        // package or identity hash, for example TariffDto[name=Basic,priceConsumption=...,...].
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE
        )
                .append("name", name)
                .append("priceConsumption", priceConsumption)
                .append("monthlyBasicFee", monthlyBasicFee)
                .append("pluginFee", pluginFee)
                .toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Exact class comparison means a subclass instance never equals a TariffDto, which keeps
        // equals symmetric.
        if (obj.getClass() != getClass()) {
            return false;
        }

        TariffDto other = (TariffDto) obj;
        // Amounts are compared through MonetaryAmountDto.equals, so two tariffs match only when
        // that class treats each pair of amounts as equal; a null amount matches only null.
        return new EqualsBuilder()
                .append(name, other.name)
                .append(priceConsumption, other.priceConsumption)
                .append(monthlyBasicFee, other.monthlyBasicFee)
                .append(pluginFee, other.pluginFee)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same fields and order as equals, so equal tariffs hash alike; mutating a tariff
        // held in a hash-based collection changes its hash.
        return new HashCodeBuilder()
                .append(name)
                .append(priceConsumption)
                .append(monthlyBasicFee)
                .append(pluginFee)
                .toHashCode();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MonetaryAmountDto getPriceConsumption() {
        return priceConsumption;
    }

    public void setPriceConsumption(MonetaryAmountDto priceConsumption) {
        this.priceConsumption = priceConsumption;
    }

    public MonetaryAmountDto getMonthlyBasicFee() {
        return monthlyBasicFee;
    }

    public void setMonthlyBasicFee(MonetaryAmountDto monthlyBasicFee) {
        this.monthlyBasicFee = monthlyBasicFee;
    }

    public MonetaryAmountDto getPluginFee() {
        return pluginFee;
    }

    public void setPluginFee(MonetaryAmountDto pluginFee) {
        this.pluginFee = pluginFee;
    }
}
