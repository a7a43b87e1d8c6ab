/*
 * Top-level envelope of the JSON response, holding a list of stations and a list of companies. The
 * class-level annotation tells Jackson to skip any other keys rather than fail. The class offers
 * no setters, so the lists are filled through Jackson's field mapping, and callers read them
 * through the two getters.
 */
package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlugsurfingResponseDto {

    @JsonProperty("stations")
    private List<PlugsurfingSsoDto> stations;

    @JsonProperty("companies")
    private List<PlugsurfingCompanyDto> companies;

    /**
     * Both lists are compared with List.equals, element by element and in order, so the same
     * stations in a different order make two responses unequal.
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
        PlugsurfingResponseDto rhs = ((PlugsurfingResponseDto) other);
        return new EqualsBuilder().append(this.stations, rhs.stations).append(this.companies, rhs.companies).isEquals();
    }

    public List<PlugsurfingCompanyDto> getCompanies() {
        return companies;
    }

    public List<PlugsurfingSsoDto> getStations() {
        return stations;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.stations).append(this.companies).toHashCode();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("stations", stations).append("companies", companies).toString();
    }
}
