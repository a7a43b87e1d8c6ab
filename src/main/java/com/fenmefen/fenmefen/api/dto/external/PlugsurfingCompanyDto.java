/*
 * Holds a company record that Jackson reads from JSON: id, name, description, type, and nested
 * address and contact objects. Unknown JSON keys are skipped instead of making deserialization
 * fail. Only fluent methods and getters are public and there are no setters, so code outside
 * Jackson builds instances through the fluent chain. toString, equals and hashCode include the
 * fixed externalSsoType tag along with the six mapped fields.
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

/**
 * ignoreUnknown lets deserialization succeed when the payload carries keys with no matching field;
 * those values are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlugsurfingCompanyDto {

    /**
     * Excluded from JSON in both directions and initialised to PLUGSURFING; no method here changes
     * it, so every instance carries that type and it never makes two instances differ in equals.
     */
    @JsonIgnore
    private ExternalSsoType externalSsoType = ExternalSsoType.PLUGSURFING;

    /**
     * With no setters, Jackson writes each annotated field directly from the matching key; a key
     * absent from the payload leaves its field null.
     */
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

    public PlugsurfingCompanyDto type (String type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString () {
        // Short prefix style prints the simple class name followed by the fields, without package
        // or identity hash.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("id", id)
                .append("externalSsoType", externalSsoType)
                .append("name", name)
                .append("description", description)
                .append("type", type)
                .append("address", address)
                .append("contact", contact)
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
        // Exact class match keeps subclass instances unequal.
        if (obj.getClass() != getClass()) {
            return false;
        }

        PlugsurfingCompanyDto other = (PlugsurfingCompanyDto)obj;
        return new EqualsBuilder()
                .append(id, other.id)
                .append(externalSsoType, other.externalSsoType)
                .append(name, other.name)
                .append(description, other.description)
                .append(type, other.type)
                .append(address, other.address)
                .append(contact, other.contact)
        .isEquals();
    }

    @Override
    public int hashCode () {
        return new HashCodeBuilder()
                .append(id)
                .append(externalSsoType)
                .append(name)
                .append(description)
                .append(type)
                .append(address)
                .append(contact)
        .toHashCode();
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
