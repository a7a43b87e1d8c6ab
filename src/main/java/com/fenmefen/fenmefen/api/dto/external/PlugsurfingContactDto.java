package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonProperty;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;
import h.a.a.a.f.g_2;

/**
 * Every field is an optional string held as received; fluent setters return this for chaining.
 */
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
        // Field order differs from declaration (phone before fax) but all four are compared,
        // matching hashCode below.
        return new b_2().g(this.email, rhs.email).g(this.web, rhs.web).g(this.phone, rhs.phone).g(this.fax, rhs.fax).v();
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

    @Override
    public int hashCode() {
        // Same four fields as equals; adding a field means adding it to both.
        return new d_2().g(this.email).g(this.web).g(this.phone).g(this.fax).t();
    }

    public PlugsurfingContactDto phone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String toString() {
        return new f_2(this, g_2.e).a("email", email).a("web", web).a("phone", phone).a("fax", fax).toString();
    }

    public PlugsurfingContactDto web(String web) {
        this.web = web;
        return this;
    }
}
