/*
 * Maps a device number to an alias in a mutable bean with chaining and void setters; equality and
 * hashing both use exactly these two fields.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class DeviceAliasDto {
    private String deviceNumber;
    private String alias;

    public DeviceAliasDto alias(String alias) {
        this.alias = alias;
        return this;
    }

    public DeviceAliasDto deviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
        return this;
    }

    @Override
    public boolean equals(Object entity) {
        // Identity is checked first, then null, then exact class, so comparing with an instance of
        // another class or a subclass returns false.
        if(this == entity) {
            return true;
        }
        if(entity == null) {
            return false;
        }
        if(getClass() != entity.getClass()) {
            return false;
        }
        final DeviceAliasDto other = (DeviceAliasDto) entity;
        // Each ternary is a null-safe comparison in which a null field matches only a null field,
        // so (null, "A") equals (null, "A") but not ("D1", "A").
        if((deviceNumber != null) ? !deviceNumber.equals(other.deviceNumber) : other.deviceNumber != null) {
            return false;
        }
        if((alias != null) ? !alias.equals(other.alias) : other.alias != null) {
            return false;
        }
        return true;
    }

    public String getAlias() {
        return alias;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal aliases share a hash code.
        return new HashCodeBuilder()
            .append(deviceNumber)
            .append(alias)
            .toHashCode();
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("deviceNumber", deviceNumber)
            .append("alias", alias)
            .toString();
    }
}
