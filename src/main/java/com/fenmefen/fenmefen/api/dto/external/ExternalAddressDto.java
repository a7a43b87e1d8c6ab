/*
 * Holds a postal address with two street lines, city, zip code, country and a GeoLocationDto,
 * written through fluent methods or void setters. toString, equals and hashCode cover all six
 * fields in the same order. toSingleAddressString renders display text from four of them and
 * leaves out country and location.
 */
package com.fenmefen.fenmefen.api.dto.external;

import com.fenmefen.fenmefen.api.dto.GeoLocationDto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ExternalAddressDto {

    private String street;
    private String street2;
    private String city;
    private String zipCode;
    private String country;
    private GeoLocationDto location;

    public ExternalAddressDto street (String street) {
        this.street = street;
        return this;
    }

    public ExternalAddressDto street2 (String street2) {
        this.street2 = street2;
        return this;
    }

    public ExternalAddressDto city (String city) {
        this.city = city;
        return this;
    }

    public ExternalAddressDto zipCode (String zipCode) {
        this.zipCode = zipCode;
        return this;
    }

    public ExternalAddressDto country (String country) {
        this.country = country;
        return this;
    }

    public ExternalAddressDto location (GeoLocationDto location) {
        this.location = location;
        return this;
    }

    @Override
    public String toString () {
        // Short prefix style prints the simple class name, as in
        // ExternalAddressDto[street=...,...], without package or identity hash.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("street", street)
                .append("street2", street2)
                .append("city", city)
                .append("zipCode", zipCode)
                .append("country", country)
                .append("location", location)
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
        // Exact class match, so subclasses never compare equal; after it, all six fields are
        // compared pairwise, with null matching only null.
        if (obj.getClass() != getClass()) {
            return false;
        }

        ExternalAddressDto other = (ExternalAddressDto)obj;
        return new EqualsBuilder()
                .append(street, other.street)
                .append(street2, other.street2)
                .append(city, other.city)
                .append(zipCode, other.zipCode)
                .append(country, other.country)
                .append(location, other.location)
        .isEquals();
    }

    @Override
    public int hashCode () {
        // Same fields and order as equals, so equal addresses hash alike.
        return new HashCodeBuilder()
                .append(street)
                .append(street2)
                .append(city)
                .append(zipCode)
                .append(country)
                .append(location)
        .toHashCode();
    }

    public String getStreet () {
        return street;
    }

    public void setStreet (String street) {
        this.street = street;
    }

    public String getStreet2 () {
        return street2;
    }

    public void setStreet2 (String street2) {
        this.street2 = street2;
    }

    public String getCity () {
        return city;
    }

    public void setCity (String city) {
        this.city = city;
    }

    public String getZipCode () {
        return zipCode;
    }

    public void setZipCode (String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountry () {
        return country;
    }

    public void setCountry (String country) {
        this.country = country;
    }

    public GeoLocationDto getLocation () {
        return location;
    }

    public void setLocation (GeoLocationDto location) {
        this.location = location;
    }

    /**
     * Builds a multi-line display string and skips each part that is null or empty. Street and
     * street2 each end with a newline, the zip code is followed by a space, and the city ends the
     * text.
     */
    public String toSingleAddressString() {
        StringBuilder sb = new StringBuilder();

        if (street != null && !street.isEmpty()) {
            sb.append(street);
            sb.append("\n");
        }
        if (street2 != null && !street2.isEmpty()) {
            sb.append(street2);
            sb.append("\n");
        }
        // Example: street "Main 1", street2 null, zip "12345", city "Town" gives "Main 1\n12345
        // Town". If the city is empty the result ends in "12345 " with the trailing space, if only
        // the street is set it ends with a newline, and with all four parts empty it is an empty
        // string.
        if (zipCode != null && !zipCode.isEmpty()) {
            sb.append(zipCode);
            sb.append(" ");
        }
        if (city != null && !city.isEmpty()) {
            sb.append(city);
        }

        return sb.toString();
    }

}
