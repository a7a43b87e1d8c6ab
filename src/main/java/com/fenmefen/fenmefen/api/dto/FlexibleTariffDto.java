/*
 * Carries a tariff: its creation date, id, name, VAT, currency and a list of FlexibleFeeDto
 * entries. Each named fee getter delegates to one private linear search, which returns the first
 * fee whose type equals a fixed name. setFees must run before any of those getters, because the
 * search iterates the list directly.
 */
package com.fenmefen.fenmefen.api.dto;

import java.util.Date;
import java.util.List;

public class FlexibleTariffDto {

    private Date                    createdOn;
    private String                  id;
    private String                  name;
    private Double                  vat;
    private List<FlexibleFeeDto>    fees;
    private String                  currency;

    /**
     * Walks the list in order and returns the first match, so a later fee with the same type is
     * never reached. An empty list gives null, while a null list or a fee with a null type throws
     * NullPointerException.
     */
    private FlexibleFeeDto getFeeByName(String name) {
        for (FlexibleFeeDto fee : getFees()) {
            if(fee.getType().equals(name)) {
                return fee;
            }
        }
        return null;
    }

    public Date getCreatedOn()
    {
        return createdOn;
    }

    public String getCurrency()
    {
        return currency;
    }

    public List<FlexibleFeeDto> getFees()
    {
        return fees;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public FlexibleFeeDto getPlugInFee() {
        return getFeeByName("PLUG_IN_FEE");
    }

    public FlexibleFeeDto getProviderOverstayFee() {
        return getFeeByName("PROVIDER_OVERSTAY_FEE");
    }

    public FlexibleFeeDto getProviderPlugInFee() {
        return getFeeByName("PROVIDER_PLUG_IN_FEE");
    }

    public FlexibleFeeDto getProviderWorkFee() {
        return getFeeByName("PROVIDER_WORK_FEE");
    }

    public Double getVat()
    {
        return vat;
    }

    public FlexibleFeeDto getWorkFee() {
        return getFeeByName("WORK_FEE");
    }

    public void setCreatedOn(Date createdOn)
    {
        this.createdOn = createdOn;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public void setFees(List<FlexibleFeeDto> fees)
    {
        this.fees = fees;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setVat(Double vat)
    {
        this.vat = vat;
    }
}
