/*
 * Plain mutable carrier for one fee entry of a tariff. It holds per-unit prices charged to the
 * user and paid out to the provider, a billing unit, free and penalty intervals kept as strings,
 * two charging flags, a type string and a description. FlexibleTariffDto finds a fee in its list
 * by comparing this type string, so type is what tells fees apart there. Every field is boxed and
 * starts out null, and no getter supplies a default.
 */
package com.fenmefen.fenmefen.api.dto;

public class FlexibleFeeDto {

    /**
     * Boxed Double, so an absent price stays null; unboxing null into a primitive double throws
     * NullPointerException.
     */
    private Double  payoutToProviderPerUnit;
    private String  billingUnit;
    private String  freeInterval;
    private Double  userPricePerUnit;
    /**
     * Boxed Boolean, so null means not set and is distinct from false; testing a null value
     * directly in an if throws on unboxing.
     */
    private Boolean directAccessCharging;
    private Boolean mobileMeterCharging;
    private String  penaltyInterval;
    /**
     * FlexibleTariffDto.getFeeByName matches this with equals against fixed names such as
     * "WORK_FEE", so a null type here makes that lookup throw.
     */
    private String  type;
    private String  description;

    public String getBillingUnit()
    {
        return billingUnit;
    }

    public String getDescription()
    {
        return description;
    }

    public Boolean getDirectAccessCharging()
    {
        return directAccessCharging;
    }

    public String getFreeInterval()
    {
        return freeInterval;
    }

    public Boolean getMobileMeterCharging()
    {
        return mobileMeterCharging;
    }

    public Double getPayoutToProviderPerUnit()
    {
        return payoutToProviderPerUnit;
    }

    public String getPenaltyInterval()
    {
        return penaltyInterval;
    }

    public String getType()
    {
        return type;
    }

    public Double getUserPricePerUnit()
    {
        return userPricePerUnit;
    }

    public void setBillingUnit(String billingUnit)
    {
        this.billingUnit = billingUnit;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDirectAccessCharging(Boolean directAccessCharging)
    {
        this.directAccessCharging = directAccessCharging;
    }

    public void setFreeInterval(String freeInterval)
    {
        this.freeInterval = freeInterval;
    }

    public void setMobileMeterCharging(Boolean mobileMeterCharging)
    {
        this.mobileMeterCharging = mobileMeterCharging;
    }

    public void setPayoutToProviderPerUnit(Double payoutToProviderPerUnit)
    {
        this.payoutToProviderPerUnit = payoutToProviderPerUnit;
    }

    public void setPenaltyInterval(String penaltyInterval)
    {
        this.penaltyInterval = penaltyInterval;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUserPricePerUnit(Double userPricePerUnit)
    {
        this.userPricePerUnit = userPricePerUnit;
    }

}
