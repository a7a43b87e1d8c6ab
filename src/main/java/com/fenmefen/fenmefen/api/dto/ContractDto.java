package com.fenmefen.fenmefen.api.dto;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Contract data object. The three record and attribution lists start as empty ArrayLists, so a
 * fresh instance returns empty lists rather than null, but the setters can still put null in.
 */
public class ContractDto {
    private String contractId;
    private String contractDesc;
    private String contractNumber;
    private DateTime startDate;
    private DateTime endDate;
    private String contractee;
    private DeviceContractRecordDto currentDevice;
    private TariffDto currentTariff;
    /**
     * Setting a list keeps the caller's list by reference, so later changes by the caller show up
     * here and in equals and hashCode.
     */
    private List<DeviceContractRecordDto> deviceContractRecords = new ArrayList<>();
    /**
     * Boxed Boolean, so a missing value reads as null, not false.
     */
    private Boolean recordTimeSeries;
    private List<TariffAttributionDTO> tariffAttributions = new ArrayList<>();
    private List<MmAttributionDTO> mmAttributions = new ArrayList<>();

    public ContractDto contractDesc(String contractDesc) {
        this.contractDesc = contractDesc;
        return this;
    }

    public ContractDto contractId(String contractId) {
        this.contractId = contractId;
        return this;
    }

    public ContractDto contractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
        return this;
    }

    public ContractDto contractee(String contractee) {
        this.contractee = contractee;
        return this;
    }

    public ContractDto currentDevice(DeviceContractRecordDto currentDevice) {
        this.currentDevice = currentDevice;
        return this;
    }

    public ContractDto currentTariff(TariffDto currentTariff) {
        this.currentTariff = currentTariff;
        return this;
    }

    public ContractDto deviceContractRecords(List<DeviceContractRecordDto> deviceContractRecords) {
        this.deviceContractRecords = deviceContractRecords;
        return this;
    }

    public ContractDto endDate(DateTime endDate) {
        this.endDate = endDate;
        return this;
    }

    /**
     * Compares all twelve fields, including the nested currentDevice and currentTariff and the
     * element order of each list.
     */
    @Override
    public boolean equals(Object entity) {
        if(entity == null) {
            return false;
        }
        if(entity == this) {
            return true;
        }
        // Exact class match keeps equals symmetric with subclasses.
        if(!(entity.getClass() == getClass())) {
            return false;
        }
        final ContractDto other = (ContractDto) entity;
        return new b_2()
            .g(contractId, other.contractId)
            .g(contractDesc, other.contractDesc)
            .g(contractNumber, other.contractNumber)
            .g(startDate, other.startDate)
            .g(endDate, other.endDate)
            .g(contractee, other.contractee)
            .g(currentDevice, other.currentDevice)
            .g(currentTariff, other.currentTariff)
            .g(deviceContractRecords, other.deviceContractRecords)
            .g(recordTimeSeries, other.recordTimeSeries)
            .g(tariffAttributions, other.tariffAttributions)
            .g(mmAttributions, other.mmAttributions)
            .v();
    }

    public String getContractDesc() {
        return contractDesc;
    }

    public String getContractId() {
        return contractId;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public String getContractee() {
        return contractee;
    }

    public DeviceContractRecordDto getCurrentDevice() {
        return currentDevice;
    }

    public TariffDto getCurrentTariff() {
        return currentTariff;
    }

    public List<DeviceContractRecordDto> getDeviceContractRecords() {
        return deviceContractRecords;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public List<MmAttributionDTO> getMmAttributions() {
        return mmAttributions;
    }

    public Boolean getRecordTimeSeries() {
        return recordTimeSeries;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public List<TariffAttributionDTO> getTariffAttributions() {
        return tariffAttributions;
    }

    /**
     * Same fields and order as equals; an empty list and a null list hash differently, and they
     * are not equal either.
     */
    @Override
    public int hashCode() {
        return new d_2()
            .g(contractId)
            .g(contractDesc)
            .g(contractNumber)
            .g(startDate)
            .g(endDate)
            .g(contractee)
            .g(currentDevice)
            .g(currentTariff)
            .g(deviceContractRecords)
            .g(recordTimeSeries)
            .g(tariffAttributions)
            .g(mmAttributions)
            .t();
    }

    public ContractDto recordTimeSeries(Boolean recordTimeSeries) {
        this.recordTimeSeries = recordTimeSeries;
        return this;
    }

    public void setContractDesc(String contractDesc) {
        this.contractDesc = contractDesc;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setContractee(String contractee) {
        this.contractee = contractee;
    }

    public void setCurrentDevice(DeviceContractRecordDto currentDevice) {
        this.currentDevice = currentDevice;
    }

    public void setCurrentTariff(TariffDto currentTariff) {
        this.currentTariff = currentTariff;
    }

    public void setDeviceContractRecords(List<DeviceContractRecordDto> deviceContractRecords) {
        this.deviceContractRecords = deviceContractRecords;
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    public void setMmAttributions(List<MmAttributionDTO> mmAttributions) {
        this.mmAttributions = mmAttributions;
    }

    public void setRecordTimeSeries(Boolean recordTimeSeries) {
        this.recordTimeSeries = recordTimeSeries;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public void setTariffAttributions(List<TariffAttributionDTO> tariffAttributions) {
        this.tariffAttributions = tariffAttributions;
    }

    public ContractDto startDate(DateTime startDate) {
        this.startDate = startDate;
        return this;
    }

    @Override
    public String toString() {
        return new f_2(this)
            .a("contractId", contractId)
            .a("contractDesc", contractDesc)
            .a("contractNumber", contractNumber)
            .a("startDate", startDate)
            .a("endDate", endDate)
            .a("contractee", contractee)
            .a("currentDevice", currentDevice)
            .a("currentTariff", currentTariff)
            .a("deviceContractRecords", deviceContractRecords)
            .a("recordTimeSeries", recordTimeSeries)
            .a("tariffAttributions", tariffAttributions)
            .a("mmAttributions", mmAttributions)
            .toString();
    }
}
