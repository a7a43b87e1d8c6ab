package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fenmefen.fenmefen.api.dt.ExternalSsoType;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;
import h.a.a.a.f.g_2;

/**
 * Unknown JSON keys are ignored, so new server fields do not make deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlugsurfingCompanyDto {

    /**
     * Set locally and never read from or written to JSON. Every instance starts as PLUGSURFING,
     * even after deserialization.
     */
    @JsonIgnore
    private ExternalSsoType externalSsoType = ExternalSsoType.PLUGSURFING;

    @JsonProperty("id")
    private Integer id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("address")
    private PlugsurfingAddressDto address;
    @JsonProperty("contact")
    private PlugsurfingContactDto contact;
    @JsonProperty("description")
    private String description;
    @JsonProperty("type")
    private String type;
    
    /**
     * The fluent methods below are the only way to set fields from code, because there are no
     * plain setters.
     */
    public PlugsurfingCompanyDto id (Integer id) {
        this.id = id;
        return this;
    }

    public PlugsurfingCompanyDto name (String name) {
        this.name = name;
        return this;
    }

    public PlugsurfingCompanyDto address (PlugsurfingAddressDto address) {
        this.address = address;
        return this;
    }

    public PlugsurfingCompanyDto contact (PlugsurfingContactDto contact) {
        this.contact = contact;
        return this;
    }

    public PlugsurfingCompanyDto description (String description) {
        this.description = description;
        return this;
    }

    /**
     * Despite its name, this method sets the type field.
     */
    public PlugsurfingCompanyDto notes (String type) {
        this.type = type;
        return this;
    }

    /**
     * Includes externalSsoType even though that field is not part of the JSON.
     */
    @Override
    public String toString () {
        return new f_2(this, g_2.e)
                .a("id", id)
                .a("externalSsoType", externalSsoType)
                .a("name", name)
                .a("description", description)
                .a("type", type)
                .a("address", address)
                .a("contact", contact)
        .toString();
    }

    /**
     * externalSsoType takes part in equality. With the shown code it is always PLUGSURFING, so it
     * never causes two instances to differ.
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

        PlugsurfingCompanyDto other = (PlugsurfingCompanyDto)obj;
        return new b_2()
                .g(id, other.id)
                .g(externalSsoType, other.externalSsoType)
                .g(name, other.name)
                .g(description, other.description)
                .g(type, other.type)
                .g(address, other.address)
                .g(contact, other.contact)
        .v();
    }

    /**
     * Uses the same seven fields as equals.
     */
    @Override
    public int hashCode () {
        return new d_2()
                .g(id)
                .g(externalSsoType)
                .g(name)
                .g(description)
                .g(type)
                .g(address)
                .g(contact)
        .t();
    }

    public Integer getId () {
        return id;
    }

    public String getName () {
        return name;
    }

    public PlugsurfingAddressDto getAddress () {
        return address;
    }

    public PlugsurfingContactDto getContact () {
        return contact;
    }

    public String getDescription () {
        return description;
    }

    public String getType () {
        return type;
    }

}
