/*
 * Holds one station record as Jackson reads or writes it as JSON: coordinates, address, contact,
 * flags, prices, connectors and provider ids. Each field is bound to a fixed JSON key, and keys
 * the class does not know are skipped. Values arrive either through Jackson or through the
 * chainable methods named after each field, which assign the value and return the same instance.
 * Getters hand back the stored references, except the Boolean getters, which turn null into false.
 * equals, hashCode and toString read the same fields, every one except the two change timestamps,
 * so records that differ only in those timestamps compare equal.
 */
package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fenmefen.fenmefen.api.dt.ExternalSsoType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import java.math.BigDecimal;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Extra keys in the input are dropped instead of making deserialization fail, so new keys added to
 * the payload do not break reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlugsurfingSsoDto {

	@JsonProperty("id")
	private Integer id;

	/**
	 * Set to PLUGSURFING when the object is built and kept out of JSON in both directions. No
	 * method reassigns it, so every instance reports the same type and this field never makes two
	 * instances unequal.
	 */
	@JsonIgnore
	private ExternalSsoType externalSsoType = ExternalSsoType.PLUGSURFING;

	@JsonProperty("name")
	private String name;

	@JsonProperty("description")
	private String description;

	@JsonProperty("notes")
	private String notes;

	/**
	 * Equality goes through BigDecimal.equals, which also compares scale, so a latitude of 52.5
	 * and one of 52.50 make two otherwise identical records unequal.
	 */
	@JsonProperty("latitude")
	private BigDecimal latitude;

	@JsonProperty("longitude")
	private BigDecimal longitude;

	@JsonProperty("dynamic_status_summary")
	private String dynamicStatusSummary;

    @JsonProperty("owner_type")
    private String ownerType;

	@JsonProperty("address")
	private PlugsurfingAddressDto address;

	@JsonProperty("contact")
	private PlugsurfingContactDto contact;

	@JsonProperty("operator-company-id")
	private Integer operatorCompanyId;

	@JsonProperty("operator-logo")
	private String operatorLogo;

	@JsonProperty("floor-level")
	private Integer floorLevel;

	@JsonProperty("is-free-charge")
	private Boolean isFreeCharge;

	@JsonProperty("owner-company-id")
	private Integer ownerCompanyId;

	@JsonProperty("total-parking")
	private Integer totalParking;

	@JsonProperty("is-green-power-available")
	private Boolean isGreenPowerAvailable;

	@JsonProperty("is-plugin-charge")
	private Boolean isPluginCharge;

	@JsonProperty("is-isRoofed")
	private Boolean isRoofed;

	@JsonProperty("is-isReservable")
	private Boolean isReservable;

	@JsonProperty("has-dynamic-info")
	private Boolean hasDynamicInfo;

	@JsonProperty("is-open-24")
	private Boolean isOpen24;

	@JsonProperty("is-isValidated")
	private Boolean isValidated;

	@JsonProperty("is-private")
	private Boolean isPrivate;

	@JsonProperty("open-hour-notes")
	private List<PlugsurfingOpenHourNotesDto> openHourNotes;

	@JsonProperty("prices")
	private PlugsurfingPricesDto prices;

	@JsonProperty("connectors")
	private List<PlugsurfingConnectorDto> connectors;

	@JsonProperty("service-providers")
	private List<Integer> serviceProviders;

	/**
	 * Filled from text by setLastStaticChange and left out of equals, hashCode and toString.
	 */
	@JsonProperty("last-static-change")
	private DateTime lastStaticChange;

	@JsonProperty("last-dynamic-change")
	private DateTime lastDynamicChange;

	// Alternate name for the dynamic_status_summary field
	@JsonProperty("dynamic-status-summary")
	public String getAlternateStatusSummary() {
		// Reads the same field as getDynamicStatusSummary, so serialized output carries the
		// summary under both the underscore key and this hyphen key.
		return dynamicStatusSummary;
	}

	public PlugsurfingSsoDto address(final PlugsurfingAddressDto address) {
		this.address = address;
		return this;
	}

	/**
	 * The list reference is stored as given and no copy is made, so later changes the caller makes
	 * to that list show up in this record.
	 */
	public PlugsurfingSsoDto connectors(final List<PlugsurfingConnectorDto> connectors) {
		this.connectors = connectors;
		return this;
	}

	public PlugsurfingSsoDto contact(final PlugsurfingContactDto contact) {
		this.contact = contact;
		return this;
	}

	public PlugsurfingSsoDto description(final String description) {
		this.description = description;
		return this;
	}

	public PlugsurfingSsoDto dynamicStatusSummary(final String dynamicStatusSummary) {
		this.dynamicStatusSummary = dynamicStatusSummary;
		return this;
	}

	@Override
	public boolean equals(final Object o) {
		if (null == o)
			return false;

		if (o == this)
			return true;

		// Comparing exact classes rather than using instanceof means a subclass instance never
		// equals a PlugsurfingSsoDto, even with identical fields.
		if (o.getClass() != this.getClass())
			return false;

		final PlugsurfingSsoDto rhs = (PlugsurfingSsoDto)o;

		// Compares the raw Boolean fields, not the null-to-false getters. A record with isPrivate
		// null and one with isPrivate FALSE are unequal, even though getIsPrivate returns false
		// for both. Nested DTOs and lists are compared through their own equals.
		return new EqualsBuilder()
				.append(id, rhs.id)
				.append(externalSsoType, rhs.externalSsoType)
				.append(name, rhs.name)
				.append(description, rhs.description)
				.append(notes, rhs.notes)
				.append(latitude, rhs.latitude)
				.append(longitude, rhs.longitude)
				.append(dynamicStatusSummary, rhs.dynamicStatusSummary)
				.append(ownerType, rhs.ownerType)
				.append(address, rhs.address)
				.append(contact, rhs.contact)
				.append(operatorCompanyId, rhs.operatorCompanyId)
				.append(operatorLogo, rhs.operatorLogo)
				.append(floorLevel, rhs.floorLevel)
				.append(isFreeCharge, rhs.isFreeCharge)
				.append(ownerCompanyId, rhs.ownerCompanyId)
				.append(totalParking, rhs.totalParking)
				.append(isGreenPowerAvailable, rhs.isGreenPowerAvailable)
				.append(isPluginCharge, rhs.isPluginCharge)
				.append(isRoofed, rhs.isRoofed)
				.append(isReservable, rhs.isReservable)
				.append(hasDynamicInfo, rhs.hasDynamicInfo)
				.append(isOpen24, rhs.isOpen24)
				.append(isValidated, rhs.isValidated)
				.append(isPrivate, rhs.isPrivate)
				.append(openHourNotes, rhs.openHourNotes)
				.append(prices, rhs.prices)
				.append(connectors, rhs.connectors)
				.append(serviceProviders, rhs.serviceProviders)
				.isEquals();

	}

	public PlugsurfingSsoDto floorLevel(final Integer floorLevel) {
		this.floorLevel = floorLevel;
		return this;
	}

	public PlugsurfingAddressDto getAddress() {
		return address;
	}

	public List<PlugsurfingConnectorDto> getConnectors() {
		return connectors;
	}

	public PlugsurfingContactDto getContact() {
		return contact;
	}

	public String getDescription() {
		return description;
	}

	public String getDynamicStatusSummary() {
		return dynamicStatusSummary;
	}

	public ExternalSsoType getExternalSsoType() {
		return externalSsoType;
	}

	public Integer getFloorLevel() {
		return floorLevel;
	}

	public Boolean getHasDynamicInfo() {
		// A null field yields false, so callers never receive null; the result is true only when
		// true was set explicitly or read from input. The other Boolean getters below follow the
		// same rule.
		return null != hasDynamicInfo && hasDynamicInfo;
	}

	public Integer getId() {
		return id;
	}

	public Boolean getIsFreeCharge() {
		return null != isFreeCharge && isFreeCharge;
	}

	public Boolean getIsGreenPowerAvailable() {
		return null != isGreenPowerAvailable && isGreenPowerAvailable;
	}

	public Boolean getIsOpen24() {
		return null != isOpen24 && isOpen24;
	}

	public Boolean getIsPluginCharge() {
		return null != isPluginCharge && isPluginCharge;
	}

	public Boolean getIsPrivate() {
		return null != isPrivate && isPrivate;
	}

	public Boolean getIsReservable() {
		return null != isReservable && isReservable;
	}

	public Boolean getIsRoofed() {
		return null != isRoofed && isRoofed;
	}

	public Boolean getIsValidated() {
		return null != isValidated && isValidated;
	}

	public DateTime getLastDynamicChange() {
		return lastDynamicChange;
	}

	public DateTime getLastStaticChange() {
		return lastStaticChange;
	}

	public BigDecimal getLatitude() {
		return latitude;
	}

	public BigDecimal getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getNotes() {
		return notes;
	}

	public List<PlugsurfingOpenHourNotesDto> getOpenHourNotes() {
		return openHourNotes;
	}

	public Integer getOperatorCompanyId() {
		return operatorCompanyId;
	}

	public String getOperatorLogo() {
		return operatorLogo;
	}

	public Integer getOwnerCompanyId() {
		return ownerCompanyId;
	}

	public String getOwnerType() {
		return ownerType;
	}

	public PlugsurfingPricesDto getPrices() {
		return prices;
	}

	public List<Integer> getServiceProviders() {
		return serviceProviders;
	}

	public Integer getTotalParking() {
		return totalParking;
	}

	public PlugsurfingSsoDto hasDynamicInfo(final Boolean hasDynamicInfo) {
		this.hasDynamicInfo = hasDynamicInfo;
		return this;
	}

	@Override
	public int hashCode() {
		// Built from the same fields, in the same order, as equals, so equal records produce equal
		// hashes. A field added to one of these lists has to be added to the other.
		return new HashCodeBuilder()
				.append(id)
				.append(externalSsoType)
				.append(name)
				.append(description)
				.append(notes)
				.append(latitude)
				.append(longitude)
				.append(dynamicStatusSummary)
				.append(ownerType)
				.append(address)
				.append(contact)
				.append(operatorCompanyId)
				.append(operatorLogo)
				.append(floorLevel)
				.append(isFreeCharge)
				.append(ownerCompanyId)
				.append(totalParking)
				.append(isGreenPowerAvailable)
				.append(isPluginCharge)
				.append(isRoofed)
				.append(isReservable)
				.append(hasDynamicInfo)
				.append(isOpen24)
				.append(isValidated)
				.append(isPrivate)
				.append(openHourNotes)
				.append(prices)
				.append(connectors)
				.append(serviceProviders)
				.toHashCode();
	}

	public PlugsurfingSsoDto id(final Integer id) {
		this.id = id;
		return this;
	}

	public PlugsurfingSsoDto isFreeCharge(final Boolean isFreeCharge) {
		this.isFreeCharge = isFreeCharge;
		return this;
	}

	public PlugsurfingSsoDto isGreenPowerAvailable(final Boolean isGreenPowerAvailable) {
		this.isGreenPowerAvailable = isGreenPowerAvailable;
		return this;
	}

	public PlugsurfingSsoDto isOpen24(final Boolean isOpen24) {
		this.isOpen24 = isOpen24;
		return this;
	}

	public PlugsurfingSsoDto isPluginCharge(final Boolean isPluginCharge) {
		this.isPluginCharge = isPluginCharge;
		return this;
	}

	public PlugsurfingSsoDto isPrivate(final Boolean isPrivate) {
		this.isPrivate = isPrivate;
		return this;
	}

	public PlugsurfingSsoDto isReservable(final Boolean isReservable) {
		this.isReservable = isReservable;
		return this;
	}

	public PlugsurfingSsoDto isRoofed(final Boolean isRoofed) {
		this.isRoofed = isRoofed;
		return this;
	}

	public PlugsurfingSsoDto isValidated(final Boolean isValidated) {
		this.isValidated = isValidated;
		return this;
	}

	public PlugsurfingSsoDto lastDynamicChange(final DateTime lastDynamicChange) {
		this.lastDynamicChange = lastDynamicChange;
		return this;
	}

	public PlugsurfingSsoDto lastStaticChange(final DateTime lastStaticChange) {
		this.lastStaticChange = lastStaticChange;
		return this;
	}

	public PlugsurfingSsoDto latitude(final BigDecimal latitude) {
		this.latitude = latitude;
		return this;
	}

	public PlugsurfingSsoDto longitude(final BigDecimal longitude) {
		this.longitude = longitude;
		return this;
	}

	public PlugsurfingSsoDto name(final String name) {
		this.name = name;
		return this;
	}

	public PlugsurfingSsoDto notes(final String notes) {
		this.notes = notes;
		return this;
	}

	public PlugsurfingSsoDto openHourNotes(final List<PlugsurfingOpenHourNotesDto> openHourNotes) {
		this.openHourNotes = openHourNotes;
		return this;
	}

	public PlugsurfingSsoDto operatorCompanyId(final Integer operatorCompanyId) {
		this.operatorCompanyId = operatorCompanyId;
		return this;
	}

	public PlugsurfingSsoDto operatorLogo(final String operatorLogo) {
		this.operatorLogo = operatorLogo;
		return this;
	}

	public PlugsurfingSsoDto ownerCompanyId(final Integer ownerCompanyId) {
		this.ownerCompanyId = ownerCompanyId;
		return this;
	}

	public PlugsurfingSsoDto ownerType(final String ownerType) {
		this.ownerType = ownerType;
		return this;
	}

	public PlugsurfingSsoDto prices(final PlugsurfingPricesDto prices) {
		this.prices = prices;
		return this;
	}

	public PlugsurfingSsoDto serviceProviders(final List<Integer> serviceProviders) {
		this.serviceProviders = serviceProviders;
		return this;
	}

	// Alternate name for the dynamic_status_summary field
	public void setAlternateStatusSummary(final String statusSummary) {
		// Writes the field that getDynamicStatusSummary reads, so whichever name is set last wins.
		dynamicStatusSummary = statusSummary;
	}

	/**
	 * Takes text rather than a DateTime. A null argument returns without touching the field, so an
	 * earlier value survives.
	 */
	public void setLastDynamicChange(final String lastDynamicChange) {
		if (null != lastDynamicChange) {
			try {
				// DateTime.parse expects ISO 8601 text. When it throws IllegalArgumentException,
				// the field keeps whatever value it held before instead of being cleared.
				this.lastDynamicChange = DateTime.parse(lastDynamicChange);
			} catch (IllegalArgumentException e) {
				// unparseable dates are ignored
			}
		}
	}

	public void setLastStaticChange(final String lastStaticChange) {
		if (null != lastStaticChange) {
			try {
				// Follows the same rules as setLastDynamicChange: null or unparseable text leaves
				// the previous value in place.
				this.lastStaticChange = DateTime.parse(lastStaticChange);
			} catch (IllegalArgumentException e) {
				// unparseable dates are ignored
			}
		}
	}

	@Override
	public String toString() {
		// SHORT_PREFIX_STYLE prints the simple class name followed by name=value pairs in
		// brackets. Nested DTOs print through their own toString, and the two timestamps are not
		// printed.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.append("id", id)
				.append("externalSsoType", externalSsoType)
				.append("name", name)
				.append("description", description)
				.append("notes", notes)
				.append("latitude", latitude)
				.append("longitude", longitude)
				.append("dynamicStatusSummary", dynamicStatusSummary)
				.append("ownerType", ownerType)
				.append("address", address)
				.append("contact", contact)
				.append("operatorCompanyId", operatorCompanyId)
				.append("operatorLogo", operatorLogo)
				.append("floorLevel", floorLevel)
				.append("isFreeCharge", isFreeCharge)
				.append("ownerCompanyId", ownerCompanyId)
				.append("totalParking", totalParking)
				.append("isGreenPowerAvailable", isGreenPowerAvailable)
				.append("isPluginCharge", isPluginCharge)
				.append("isRoofed", isRoofed)
				.append("isReservable", isReservable)
				.append("hasDynamicInfo", hasDynamicInfo)
				.append("isOpen24", isOpen24)
				.append("isValidated", isValidated)
				.append("isPrivate", isPrivate)
				.append("openHourNotes", openHourNotes)
				.append("prices", prices)
				.append("connectors", connectors)
				.append("serviceProviders", serviceProviders)
				.toString();
	}

	public PlugsurfingSsoDto totalParking(final Integer totalParking) {
		this.totalParking = totalParking;
		return this;
	}
}
