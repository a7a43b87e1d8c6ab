/*
 * Carries four contact channels as plain strings mapped from same-named JSON keys: email, web
 * address, fax and phone. The chainable setters return this for building instances in code, and
 * equals, hashCode and toString all use the same four fields.
 */
package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class PlugsurfingContactDto {

    @JsonProperty("email")
    private String email;

    @JsonProperty("web")
    private String web;

    @JsonProperty("fax")
    private String fax;

    @JsonProperty("phone")
    private String phone;

    public PlugsurfingContactDto email(String email) {
        this.email = email;
        return this;
    }

    /**
     * Only an object of exactly this class can be equal. The four strings are compared null-safely
     * and case-sensitively, so two contacts whose email differs only in letter case are unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (other.getClass() != getClass()) {
            return false;
        }
        PlugsurfingContactDto rhs = ((PlugsurfingContactDto) other);
        return new EqualsBuilder().append(this.email, rhs.email).append(this.web, rhs.web).append(this.phone, rhs.phone).append(this.fax, rhs.fax).isEquals();
    }

    public PlugsurfingContactDto fax(String fax) {
        this.fax = fax;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getPhone() {
        return phone;
    }

    public String getWeb() {
        return web;
    }

    /**
     * Uses the same fields as equals, keeping equal contacts on equal hash codes.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.email).append(this.web).append(this.phone).append(this.fax).toHashCode();
    }

    public PlugsurfingContactDto phone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("email", email).append("web", web).append("phone", phone).append("fax", fax).toString();
    }

    public PlugsurfingContactDto web(String web) {
        this.web = web;
        return this;
    }
}
