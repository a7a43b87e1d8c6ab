/*
 * Holds a record made of a type enum, socket and note text, a nullable public flag, up to three
 * secondary address lines, an ExternalAddressDto, a state, tariff data, opening times and power
 * data. Fluent methods exist only for the first nine fields; the rest are set through void
 * setters. toString, equals and hashCode cover twelve fields; openingTimes, flexibleTariff, tariff
 * and devicePower are left out of all three, so two instances that differ only in those compare
 * equal and share a hash. getFullSecondaryAddress joins the non-empty secondary lines into one
 * text.
 */
package com.fenmefen.fenmefen.api.dto.external;

import android.text.SpannableStringBuilder;

import com.fenmefen.fenmefen.api.dt.ExternalSsoType;
import com.fenmefen.fenmefen.api.dto.DaTariffDto;
import com.fenmefen.fenmefen.api.dto.FlexibleTariffDto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ExternalSsoDto {
    private String ssoId;
    private ExternalSsoType externalSsoType;
    private String socketNumber;
    private String deviceNote;
    /**
     * Boxed, so it can be null as well as true or false; unboxing a null throws
     * NullPointerException.
     */
    private Boolean isPublic;
    private String addressAdd1;
    private String addressAdd2;
    private String addressAdd3;
    private ExternalAddressDto address;
    /**
     * equals and hashCode use this raw field, so a null state and an empty state compare unequal
     * even though getState returns the same empty string for both.
     */
    private String state;
    private DaTariffDto daTariff;
    private String openingTimes;
    private FlexibleTariffDto flexibleTariff;
    private String tariff;
    /**
     * Primitive, so it defaults to false rather than null, and it has no fluent method.
     */
    private boolean directAccess;
    private ExternalSsoPowerDto devicePower;

    public ExternalSsoDto ssoId (String ssoId) {
        this.ssoId = ssoId;
        return this;
    }

    /**
     * Fluent methods assign and return this same instance, so calls chain on one object.
     */
    public ExternalSsoDto externalSsoType (ExternalSsoType externalSsoType) {
        this.externalSsoType = externalSsoType;
        return this;
    }

    public ExternalSsoDto socketNumber (String socketNumber) {
        this.socketNumber = socketNumber;
        return this;
    }

    public ExternalSsoDto deviceNote (String deviceNote) {
        this.deviceNote = deviceNote;
        return this;
    }

    public ExternalSsoDto isPublic (Boolean isPublic) {
        this.isPublic = isPublic;
        return this;
    }

    public ExternalSsoDto addressAdd1 (String addressAdd1) {
        this.addressAdd1 = addressAdd1;
        return this;
    }

    public ExternalSsoDto addressAdd2 (String addressAdd2) {
        this.addressAdd2 = addressAdd2;
        return this;
    }

    public ExternalSsoDto addressAdd3 (String addressAdd3) {
        this.addressAdd3 = addressAdd3;
        return this;
    }

    public ExternalSsoDto address (ExternalAddressDto address) {
        this.address = address;
        return this;
    }

    @Override
    public String toString () {
        // Default style prints the fully qualified class name and identity hash before the fields.
        return new ToStringBuilder(this)
                .append("ssoId", ssoId)
                .append("externalSsoType", externalSsoType)
                .append("socketNumber", socketNumber)
                .append("deviceNote", deviceNote)
                .append("isPublic", isPublic)
                .append("addressAdd1", addressAdd1)
                .append("addressAdd2", addressAdd2)
                .append("addressAdd3", addressAdd3)
                .append("address", address)
                .append("state", state)
                .append("directAccess", directAccess)
                .append("daTariff", daTariff)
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
        // Exact class match, so a subclass instance never equals this class.
        if (obj.getClass() != getClass()) {
            return false;
        }

        // directAccess is a primitive boolean, so it goes through the boolean overload of append.
        ExternalSsoDto other = (ExternalSsoDto)obj;
        // Fields are compared pairwise in the order listed, with null matching only null; daTariff
        // and address are compared through their own equals.
        return new EqualsBuilder()
                .append(ssoId, other.ssoId)
                .append(externalSsoType, other.externalSsoType)
                .append(socketNumber, other.socketNumber)
                .append(deviceNote, other.deviceNote)
                .append(isPublic, other.isPublic)
                .append(addressAdd1, other.addressAdd1)
                .append(addressAdd2, other.addressAdd2)
                .append(addressAdd3, other.addressAdd3)
                .append(address, other.address)
                .append(state, other.state)
                .append(directAccess, other.directAccess)
                .append(daTariff, other.daTariff)
        .isEquals();
    }

    @Override
    public int hashCode () {
        // Same twelve fields and order as equals, so equal instances hash alike; mutating any of
        // them while the object sits in a hash-based collection changes its hash.
        return new HashCodeBuilder()
                .append(ssoId)
                .append(externalSsoType)
                .append(socketNumber)
                .append(deviceNote)
                .append(isPublic)
                .append(addressAdd1)
                .append(addressAdd2)
                .append(addressAdd3)
                .append(address)
                .append(state)
                .append(directAccess)
                .append(daTariff)
        .toHashCode();
    }

    public String getSsoId () {
        return ssoId;
    }

    public void setSsoId (String ssoId) {
        this.ssoId = ssoId;
    }

    public String getSocketNumber () {
        return socketNumber;
    }

    public void setSocketNumber (String socketNumber) {
        this.socketNumber = socketNumber;
    }

    public Boolean getIsPublic () {
        return isPublic;
    }

    public void setIsPublic (Boolean isPublic) {
        this.isPublic = isPublic;
    }

    public String getAddressAdd1 () {
        return addressAdd1;
    }

    public void setAddressAdd1 (String addressAdd1) {
        this.addressAdd1 = addressAdd1;
    }

    public String getAddressAdd2 () {
        return addressAdd2;
    }

    public void setAddressAdd2 (String addressAdd2) {
        this.addressAdd2 = addressAdd2;
    }
    /**
     * Joins the secondary lines that are non-null and non-empty and inserts a newline only when
     * something was already appended, so the result has no leading or trailing newline. Example:
     * addressAdd1 null, addressAdd2 "B", addressAdd3 "C" gives "B\nC"; with all three empty it is
     * an empty string.
     */
    public String getFullSecondaryAddress() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (addressAdd1 != null && !addressAdd1.isEmpty()) {
            ssb.append(addressAdd1);
        }
        if (addressAdd2 != null && !addressAdd2.isEmpty()) {
            if (ssb.length() > 0) ssb.append("\n");
            ssb.append(addressAdd2);
        }
        if (addressAdd3 != null && !addressAdd3.isEmpty()) {
            if (ssb.length() > 0) ssb.append("\n");
            ssb.append(addressAdd3);
        }

        return ssb.toString();
    }

    public String getAddressAdd3 () {
        return addressAdd3;
    }

    public void setAddressAdd3 (String addressAdd3) {
        this.addressAdd3 = addressAdd3;
    }

    public ExternalAddressDto getAddress () {
        return address;
    }

    public void setAddress (ExternalAddressDto address) {
        this.address = address;
    }

    public ExternalSsoType getExternalSsoType() {
        return externalSsoType;
    }

    public void setExternalSsoType(ExternalSsoType externalSsoType) {
        this.externalSsoType = externalSsoType;
    }

    /**
     * True only when the type is ExternalSsoType.FENMEFEN; a null type gives false rather than
     * throwing.
     */
    public boolean isFenmefenPoint() {
        return externalSsoType != null && externalSsoType == ExternalSsoType.FENMEFEN;
    }

    public String getDeviceNote() {
        return deviceNote;
    }

    public void setDeviceNote(String deviceNote) {
        this.deviceNote = deviceNote;
    }

    public boolean isDirectAccess() {
        return directAccess;
    }

    public void setDirectAccess(boolean directAccess) {
        this.directAccess = directAccess;
    }

    /**
     * Never returns null: an unset state comes back as an empty string, so callers can call String
     * methods on the result directly.
     */
    public String getState() {
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public DaTariffDto getDaTariff() {
        return daTariff;
    }

    public void setDaTariff(DaTariffDto daTariff) {
        this.daTariff = daTariff;
    }

    public String getOpeningTimes() {
        return openingTimes;
    }

    public void setOpeningTimes(String openingTimes) {
        this.openingTimes = openingTimes;
    }

    public FlexibleTariffDto getFlexibleTariff() {
        return flexibleTariff;
    }

    public void setFlexibleTariff(FlexibleTariffDto flexibleTariff) {
        this.flexibleTariff = flexibleTariff;
    }

    public String getTariff() {
        return tariff;
    }

    public void setTariff(String tariff) {
        this.tariff = tariff;
    }

    public ExternalSsoPowerDto getDevicePower() {
        return devicePower;
    }

    public void setDevicePower(ExternalSsoPowerDto devicePower) {
        this.devicePower = devicePower;
    }

}
