/*
 * A latitude and longitude held as boxed Doubles with plain getters and setters. equals, hashCode
 * and toString use both fields through the commons-lang builders.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Position of an external address in degrees. Both values are boxed and may be null.
 */
public class GeoLocationDto {
    private Double lat;
    private Double lng;

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("lat", lat)
                .append("lng", lng)
                .toString();
    }

    /**
     * Fields are compared with Double.equals, so two NaN values are equal while 0.0 and -0.0 are
     * not. Two unset locations, both fields null, are equal.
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

        GeoLocationDto other = (GeoLocationDto) obj;
        return new EqualsBuilder()
                .append(lat, other.lat)
                .append(lng, other.lng)
                .isEquals();
    }

    /**
     * Built from the same two fields as equals, so equal locations hash alike.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(lat)
                .append(lng)
                .toHashCode();
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
