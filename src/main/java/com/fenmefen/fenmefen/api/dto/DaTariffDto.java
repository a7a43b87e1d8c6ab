/*
 * Carries a tariff type, a VAT value and two fees through plain getters and setters only. It does
 * not override equals or hashCode, so two instances are equal only when they are the same object.
 */
package com.fenmefen.fenmefen.api.dto;

public class DaTariffDto {
    private String tariffType;
    private Double vat;
    private FeeDto plugInFee;
    private FeeDto workFee;

    public FeeDto getPlugInFee() {
        return plugInFee;
    }

    public String getTariffType() {
        return tariffType;
    }

    public Double getVat() {
        return vat;
    }

    public FeeDto getWorkFee() {
        return workFee;
    }

    public void setPlugInFee(FeeDto plugInFee) {
        this.plugInFee = plugInFee;
    }

    public void setTariffType(String tariffType) {
        this.tariffType = tariffType;
    }

    public void setVat(Double vat) {
        this.vat = vat;
    }

    public void setWorkFee(FeeDto workFee) {
        this.workFee = workFee;
    }
}
