/*
 * Describes a contract as a mutable bean: identifying strings, a validity range, the current
 * device and tariff, and three lists of records and attributions. The three list fields start as
 * empty ArrayLists, so a new instance returns no null from those getters until a setter or
 * chaining method replaces the list. Values are set through void setters or through chaining
 * methods that return the same instance. equals, hashCode and toString all cover the twelve
 * fields, so nested device records feed into contract equality through their own equals.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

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
     * Initialized empty so callers can add records without a null check; the setter and chaining
     * method replace the list with whatever is passed, including null, and keep that list by
     * reference.
     */
    private List<DeviceContractRecordDto> deviceContractRecords = new ArrayList<>();
    /**
     * Boolean wrapper, so null (unset) is a third state, distinct from false in equality.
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

    /**
     * Replaces the whole list rather than adding to it; the passed list itself is kept, so later
     * edits by the caller show through this object.
     */
    public ContractDto deviceContractRecords(List<DeviceContractRecordDto> deviceContractRecords) {
        this.deviceContractRecords = deviceContractRecords;
        return this;
    }

    public ContractDto endDate(DateTime endDate) {
        this.endDate = endDate;
        return this;
    }

    @Override
    public boolean equals(Object entity) {
        if(entity == null) {
            return false;
        }
        if(entity == this) {
            return true;
        }
        // Exact class match keeps equality symmetric between ContractDto and any subclass.
        if(!(entity.getClass() == getClass())) {
            return false;
        }
        final ContractDto other = (ContractDto) entity;
        // An empty list and a null list are unequal here, so a fresh ContractDto, whose lists are
        // empty, does not equal one whose lists were set to null; list contents must also match in
        // order. startDate and endDate follow Joda DateTime equality, which includes the time
        // zone.
        return new EqualsBuilder()
            .append(contractId, other.contractId)
            .append(contractDesc, other.contractDesc)
            .append(contractNumber, other.contractNumber)
            .append(startDate, other.startDate)
            .append(endDate, other.endDate)
            .append(contractee, other.contractee)
            .append(currentDevice, other.currentDevice)
            .append(currentTariff, other.currentTariff)
            .append(deviceContractRecords, other.deviceContractRecords)
            .append(recordTimeSeries, other.recordTimeSeries)
            .append(tariffAttributions, other.tariffAttributions)
            .append(mmAttributions, other.mmAttributions)
            .isEquals();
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

    /**
     * Returns the live list, so adding to it changes this contract's equals and hashCode.
     */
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

    @Override
    public int hashCode() {
        // The same twelve fields in the same order as equals keep equal contracts hashing alike;
        // changing any of them after using the object as a hash key makes it unfindable.
        return new HashCodeBuilder()
            .append(contractId)
            .append(contractDesc)
            .append(contractNumber)
            .append(startDate)
            .append(endDate)
            .append(contractee)
            .append(currentDevice)
            .append(currentTariff)
            .append(deviceContractRecords)
            .append(recordTimeSeries)
            .append(tariffAttributions)
            .append(mmAttributions)
            .toHashCode();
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

    /**
     * Chaining setter for the start of the validity range; it is not checked against endDate, so a
     * start after the end is stored as given.
     */
    public ContractDto startDate(DateTime startDate) {
        this.startDate = startDate;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, including the nested DTOs and whole lists, so output length grows
        // with the number of device records and attributions.
        return new ToStringBuilder(this)
            .append("contractId", contractId)
            .append("contractDesc", contractDesc)
            .append("contractNumber", contractNumber)
            .append("startDate", startDate)
            .append("endDate", endDate)
            .append("contractee", contractee)
            .append("currentDevice", currentDevice)
            .append("currentTariff", currentTariff)
            .append("deviceContractRecords", deviceContractRecords)
            .append("recordTimeSeries", recordTimeSeries)
            .append("tariffAttributions", tariffAttributions)
            .append("mmAttributions", mmAttributions)
            .toString();
    }
}
