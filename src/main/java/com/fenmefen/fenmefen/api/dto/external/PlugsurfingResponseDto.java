package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;
import h.a.a.a.f.g_2;

import java.util.List;

/**
 * Unknown top-level keys are skipped here; the other DTOs carry no such annotation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlugsurfingResponseDto {

    /**
     * Either list may be null when its key is absent from the response, so callers must check
     * before iterating.
     */
    @JsonProperty("stations")
    private List<PlugsurfingSsoDto> stations;

    @JsonProperty("companies")
    private List<PlugsurfingCompanyDto> companies;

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
        PlugsurfingResponseDto rhs = ((PlugsurfingResponseDto) other);
        // Comparison walks both nested lists element by element, so cost grows with the number of
        // stations and companies.
        return new b_2().g(this.stations, rhs.stations).g(this.companies, rhs.companies).v();
    }

    public List<PlugsurfingCompanyDto> getCompanies() {
        return companies;
    }

    public List<PlugsurfingSsoDto> getStations() {
        return stations;
    }

    @Override
    public int hashCode() {
        return new d_2().g(this.stations).g(this.companies).t();
    }

    @Override
    public String toString() {
        return new f_2(this, g_2.e).a("stations", stations).a("companies", companies).toString();
    }
}
