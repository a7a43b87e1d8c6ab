package com.fenmefen.fenmefen.api.dto.external;

/**
 * Power of an external charge point's device: a value and its unit, for example 22 and "kW".
 */
public class ExternalSsoPowerDto {
    /**
     * This is a primitive, so a missing value reads as 0, not null.
     */
    private double value;
    private String unit;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
