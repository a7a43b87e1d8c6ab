/*
 * Records that a device, identified by serial number and name, is tied to a contract number over a
 * validFrom to validTo span. It is a mutable bean filled through void setters or through chaining
 * methods that return the same instance, and equals, hashCode and toString all cover the five
 * fields. ContractDto holds these records as its current device and in its record list, so this
 * equals decides part of contract equality.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.joda.time.DateTime;

public class DeviceContractRecordDto {
    private String contractNumber;
    private String deviceSerialNumber;
    private DateTime validFrom;
    private DateTime validTo;
    /**
     * Included in equality, so two records for the same device and contract that differ only in
     * name are unequal.
     */
    private String deviceName;

    public DeviceContractRecordDto contractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
        return this;
    }

    public DeviceContractRecordDto deviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public DeviceContractRecordDto deviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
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
        // Exact class comparison keeps subclasses from equaling this type.
        if(!(entity.getClass() == getClass())) {
            return false;
        }
        final DeviceContractRecordDto other = (DeviceContractRecordDto) entity;
        // Validity bounds compare with Joda DateTime equality, so the same instant in two
        // different time zones makes two records unequal; a null bound matches only null.
        return new EqualsBuilder()
            .append(contractNumber, other.contractNumber)
            .append(deviceSerialNumber, other.deviceSerialNumber)
            .append(validFrom, other.validFrom)
            .append(validTo, other.validTo)
            .append(deviceName, other.deviceName)
            .isEquals();
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public DateTime getValidFrom() {
        return validFrom;
    }

    public DateTime getValidTo() {
        return validTo;
    }

    @Override
    public int hashCode() {
        // Uses the same fields in the same order as equals, so equal records hash alike.
        return new HashCodeBuilder()
            .append(contractNumber)
            .append(deviceSerialNumber)
            .append(validFrom)
            .append(validTo)
            .append(deviceName)
            .toHashCode();
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public void setValidFrom(DateTime validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(DateTime validTo) {
        this.validTo = validTo;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("contractNumber", contractNumber)
            .append("deviceSerialNumber", deviceSerialNumber)
            .append("validFrom", validFrom)
            .append("validTo", validTo)
            .append("deviceName", deviceName)
            .toString();
    }

    public DeviceContractRecordDto validFrom(DateTime validFrom) {
        this.validFrom = validFrom;
        return this;
    }

    /**
     * validTo is not tied to validFrom; the value is stored as given, including null or a time
     * before validFrom.
     */
    public DeviceContractRecordDto validTo(DateTime validTo) {
        this.validTo = validTo;
        return this;
    }
}
