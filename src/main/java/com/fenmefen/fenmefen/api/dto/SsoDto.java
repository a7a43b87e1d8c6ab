package com.fenmefen.fenmefen.api.dto;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;

import org.joda.time.DateTime;

/**
 * Data holder with two ways to set each field: fluent methods that return this so calls can be
 * chained, and plain setters that return nothing. Every field is a wrapper or reference type, so
 * any of them may be null.
 */
public class SsoDto {

    private String  ssoId;
    private String  ssoIdentifier;
    private String  ssoName;
    private Boolean active;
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
     * Fluent setter, returns this for chaining; the same pattern applies to the other fluent
     * methods below.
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

    /**
     * Boolean rather than boolean, so null means "not set" and is kept apart from false.
     */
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

    /**
     * Lists all fifteen fields; a field added to the class should be added here, in equals and in
     * hashCode, or it is silently left out.
     */
    @Override
    public String toString () {
        return new f_2(this)
            .a("ssoId", ssoId)
            .a("ssoIdentifier", ssoIdentifier)
            .a("ssoName", ssoName)
            .a("active", active)
            .a("validFrom", validFrom)
            .a("validTo", validTo)
            .a("installDate", installDate)
            .a("startFrom", startFrom)
            .a("startTo", startTo)
            .a("locationName", locationName)
            .a("address", address)
            .a("chargingProcesses", chargingProcesses)
            .a("contract", contract)
            .a("deviceGroupName", deviceGroupName)
            .a("chargePointIsPublic", chargePointIsPublic)
        .toString();
    }

    /**
     * Checks null first, then identity, then the exact runtime class, so a subclass instance is
     * never equal to a plain SsoDto. Then every field is compared in turn.
     */
    @Override
    public boolean equals (Object obj) {
        if (null == obj) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }

        // The cast is safe because the class check above has passed.
        SsoDto other = (SsoDto)obj;
        return new b_2()
            .g(ssoId, other.ssoId)
            .g(ssoIdentifier, other.ssoIdentifier)
            .g(ssoName, other.ssoName)
            .g(active, other.active)
            .g(validFrom, other.validFrom)
            .g(validTo, other.validTo)
            .g(installDate, other.installDate)
            .g(startFrom, other.startFrom)
            .g(startTo, other.startTo)
            .g(locationName, other.locationName)
            .g(address, other.address)
            .g(chargingProcesses, other.chargingProcesses)
            .g(contract, other.contract)
            .g(deviceGroupName, other.deviceGroupName)
            .g(chargePointIsPublic, other.chargePointIsPublic)
        .v();
    }

    /**
     * Built from the same fields as equals so that equal objects give equal hashes. A field added
     * to only one of the two breaks hash-based collections.
     */
    @Override
    public int hashCode () {
        return new d_2()
            .g(ssoId)
            .g(ssoIdentifier)
            .g(ssoName)
            .g(active)
            .g(validFrom)
            .g(validTo)
            .g(installDate)
            .g(startFrom)
            .g(startTo)
            .g(locationName)
            .g(address)
            .g(chargingProcesses)
            .g(contract)
            .g(deviceGroupName)
            .g(chargePointIsPublic)
        .t();
    }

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
