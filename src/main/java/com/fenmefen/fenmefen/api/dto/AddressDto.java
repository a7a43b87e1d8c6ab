/*
 * A mutable postal address of four strings with plain getters and setters. equals, hashCode and
 * toString all use the same four fields through the commons-lang builders, so two addresses with
 * matching fields are equal and hash alike.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Postal address of a profile or a charge point; any field may be null.
 */
public class AddressDto {
    private String street;
    private String postalCode;
    private String city;
    private String country;

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("street", street)
                .append("postalCode", postalCode)
                .append("city", city)
                .append("country", country)
                .toString();
    }

    /**
     * Only an object of exactly this class can be equal, so a subclass instance never equals an
     * AddressDto. Null fields match null fields, and a null and a non-null value do not match.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }

        AddressDto other = (AddressDto) obj;
        return new EqualsBuilder()
                .append(street, other.street)
                .append(postalCode, other.postalCode)
                .append(city, other.city)
                .append(country, other.country)
                .isEquals();
    }

    /**
     * Appends the fields in the same order equals compares them. Equal addresses therefore get
     * equal hashes, which hash-based collections rely on.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(street)
                .append(postalCode)
                .append(city)
                .append(country)
                .toHashCode();
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
