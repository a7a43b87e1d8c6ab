package com.fenmefen.fenmefen.api.dto;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;
import h.a.a.a.f.g_2;

/**
 * Pricing holder made of a name and three money amounts. Any of the amounts may be null.
 */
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
     * Unlike SsoDto, this passes g_2.e as a second argument, so its output format may differ.
     */
    @Override
    public String toString() {
        return new f_2(this, g_2.e
        )
                .a("name", name)
                .a("priceConsumption", priceConsumption)
                .a("monthlyBasicFee", monthlyBasicFee)
                .a("pluginFee", pluginFee)
                .toString();
    }

    /**
     * Equality compares all four fields and is true only for the exact same class.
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

        TariffDto other = (TariffDto) obj;
        return new b_2()
                .g(name, other.name)
                .g(priceConsumption, other.priceConsumption)
                .g(monthlyBasicFee, other.monthlyBasicFee)
                .g(pluginFee, other.pluginFee)
                .v();
    }

    /**
     * Uses the same four fields as equals.
     */
    @Override
    public int hashCode() {
        return new d_2()
                .g(name)
                .g(priceConsumption)
                .g(monthlyBasicFee)
                .g(pluginFee)
                .t();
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
