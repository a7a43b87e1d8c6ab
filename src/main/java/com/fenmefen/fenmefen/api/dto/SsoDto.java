/*
 * Holds one record's data as a mutable set of fields: plain strings, nullable Boolean flags, Joda
 * DateTime values and nested DTOs for address, charging-process aggregation and contract. Each
 * field can be written two ways, through a fluent method named after the field that assigns and
 * returns the same instance for chaining, or through a conventional void setter; both write the
 * same private field, and the getters read it back unchanged. toString, equals and hashCode all
 * walk the same fifteen fields in the same order through the commons-lang3 builders, so a field
 * added later has to be appended to all three to keep equality and hashing consistent.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.joda.time.DateTime;

public class SsoDto {

    private String  ssoId;
    private String  ssoIdentifier;
    private String  ssoName;
    /**
     * Boxed rather than primitive, so it starts as null and has three states; unboxing a null into
     * a boolean at a call site throws NullPointerException.
     */
    private Boolean active;
    /**
     * The DateTime fields are not checked against each other; nothing here keeps validFrom before
     * validTo or startFrom before startTo.
     */
    private DateTime validFrom;
    private DateTime validTo;
    private DateTime installDate;
    private DateTime startFrom;
    private DateTime startTo;
    private String locationName;
    private AddressDto address;
    private ChargingProcessAggregationDto chargingProcesses;
    private ContractDto contract;
    private String deviceGroupName;
    private Boolean chargePointIsPublic;

    /**
     * Fluent setter: it changes this instance in place and returns it, so new
     * SsoDto().ssoId("a").active(true) yields one object with both fields set, not a copy.
     */
    public SsoDto ssoId (String ssoId) {
        this.ssoId = ssoId;
        return this;
    }

    public SsoDto ssoIdentifier (String ssoIdentifier) {
        this.ssoIdentifier = ssoIdentifier;
        return this;
    }

    public SsoDto ssoName (String ssoName) {
        this.ssoName = ssoName;
        return this;
    }

    public SsoDto active (Boolean active) {
        this.active = active;
        return this;
    }

    public SsoDto validFrom (DateTime validFrom) {
        this.validFrom = validFrom;
        return this;
    }

    public SsoDto validTo (DateTime validTo) {
        this.validTo = validTo;
        return this;
    }

    public SsoDto installDate (DateTime installDate) {
        this.installDate = installDate;
        return this;
    }

    public SsoDto startFrom (DateTime startFrom) {
        this.startFrom = startFrom;
        return this;
    }

    public SsoDto startTo (DateTime startTo) {
        this.startTo = startTo;
        return this;
    }

    public SsoDto locationName (String locationName) {
        this.locationName = locationName;
        return this;
    }

    public SsoDto address (AddressDto address) {
        this.address = address;
        return this;
    }

    public SsoDto chargingProcesses (ChargingProcessAggregationDto chargingProcesses) {
        this.chargingProcesses = chargingProcesses;
        return this;
    }

    public SsoDto contract (ContractDto contract) {
        this.contract = contract;
        return this;
    }

    public SsoDto deviceGroupName (String deviceGroupName) {
        this.deviceGroupName = deviceGroupName;
        return this;
    }

    public SsoDto chargePointIsPublic (Boolean chargePointIsPublic) {
        this.chargePointIsPublic = chargePointIsPublic;
        return this;
    }

    @Override
    public String toString () {
        // The default ToStringBuilder style prints the fully qualified class name and identity
        // hash code, then name=value pairs in brackets; nested DTOs appear through their own
        // toString.
        return new ToStringBuilder(this)
            .append("ssoId", ssoId)
            .append("ssoIdentifier", ssoIdentifier)
            .append("ssoName", ssoName)
            .append("active", active)
            .append("validFrom", validFrom)
            .append("validTo", validTo)
            .append("installDate", installDate)
            .append("startFrom", startFrom)
            .append("startTo", startTo)
            .append("locationName", locationName)
            .append("address", address)
            .append("chargingProcesses", chargingProcesses)
            .append("contract", contract)
            .append("deviceGroupName", deviceGroupName)
            .append("chargePointIsPublic", chargePointIsPublic)
        .toString();
    }

    @Override
    public boolean equals (Object obj) {
        if (null == obj) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Exact class match rather than instanceof, so a subclass instance never equals an SsoDto
        // even with identical fields, which keeps equals symmetric.
        if (obj.getClass() != getClass()) {
            return false;
        }

        SsoDto other = (SsoDto)obj;
        // Each pair is compared with equals, and a null field matches only another null; Joda
        // DateTime equality also compares chronology and zone, so the same instant held in two
        // different zones makes the objects unequal.
        return new EqualsBuilder()
            .append(ssoId, other.ssoId)
            .append(ssoIdentifier, other.ssoIdentifier)
            .append(ssoName, other.ssoName)
            .append(active, other.active)
            .append(validFrom, other.validFrom)
            .append(validTo, other.validTo)
            .append(installDate, other.installDate)
            .append(startFrom, other.startFrom)
            .append(startTo, other.startTo)
            .append(locationName, other.locationName)
            .append(address, other.address)
            .append(chargingProcesses, other.chargingProcesses)
            .append(contract, other.contract)
            .append(deviceGroupName, other.deviceGroupName)
            .append(chargePointIsPublic, other.chargePointIsPublic)
        .isEquals();
    }

    @Override
    public int hashCode () {
        // HashCodeBuilder folds in the same fields in the same order as equals, so equal objects
        // get equal hashes; changing any field after the object is stored in a HashSet or used as
        // a HashMap key changes its hash, and the entry can no longer be found.
        return new HashCodeBuilder()
            .append(ssoId)
            .append(ssoIdentifier)
            .append(ssoName)
            .append(active)
            .append(validFrom)
            .append(validTo)
            .append(installDate)
            .append(startFrom)
            .append(startTo)
            .append(locationName)
            .append(address)
            .append(chargingProcesses)
            .append(contract)
            .append(deviceGroupName)
            .append(chargePointIsPublic)
        .toHashCode();
    }

    /**
     * Conventional getters and void setters follow; they touch the same fields as the fluent
     * methods above, so either style can be used on one instance.
     */
    public String getSsoId () {
        return ssoId;
    }

    public void setSsoId (String ssoId) {
        this.ssoId = ssoId;
    }

    public String getSsoIdentifier () {
        return ssoIdentifier;
    }

    public void setSsoIdentifier (String ssoIdentifier) {
        this.ssoIdentifier = ssoIdentifier;
    }

    public String getSsoName () {
        return ssoName;
    }

    public void setSsoName (String ssoName) {
        this.ssoName = ssoName;
    }

    public Boolean getActive () {
        return active;
    }

    public void setActive (Boolean active) {
        this.active = active;
    }

    public DateTime getValidFrom () {
        return validFrom;
    }

    public void setValidFrom (DateTime validFrom) {
        this.validFrom = validFrom;
    }

    public DateTime getValidTo () {
        return validTo;
    }

    public void setValidTo (DateTime validTo) {
        this.validTo = validTo;
    }

    public DateTime getInstallDate () {
        return installDate;
    }

    public void setInstallDate (DateTime installDate) {
        this.installDate = installDate;
    }

    public DateTime getStartFrom () {
        return startFrom;
    }

    public void setStartFrom (DateTime startFrom) {
        this.startFrom = startFrom;
    }

    public DateTime getStartTo () {
        return startTo;
    }

    public void setStartTo (DateTime startTo) {
        this.startTo = startTo;
    }

    public String getLocationName () {
        return locationName;
    }

    public void setLocationName (String locationName) {
        this.locationName = locationName;
    }

    public AddressDto getAddress () {
        return address;
    }

    public void setAddress (AddressDto address) {
        this.address = address;
    }

    public ChargingProcessAggregationDto getChargingProcesses () {
        return chargingProcesses;
    }

    public void setChargingProcesses (ChargingProcessAggregationDto chargingProcesses) {
        this.chargingProcesses = chargingProcesses;
    }

    public ContractDto getContract () {
        return contract;
    }

    public void setContract (ContractDto contract) {
        this.contract = contract;
    }

    public String getDeviceGroupName () {
        return deviceGroupName;
    }

    public void setDeviceGroupName (String deviceGroupName) {
        this.deviceGroupName = deviceGroupName;
    }

    public Boolean getChargePointIsPublic () {
        return chargePointIsPublic;
    }

    public void setChargePointIsPublic (Boolean chargePointIsPublic) {
        this.chargePointIsPublic = chargePointIsPublic;
    }
}
