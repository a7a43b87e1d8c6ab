/*
 * Builds the request body for a map-area station lookup and holds it for Jackson to write as JSON.
 * Each fluent method on the outer class writes one value into a single StationGetSurfaceDto,
 * either its coordinate bounds or its FiltersDto, and returns the same outer instance so that
 * calls can be chained. Jackson then writes that nested object under the "station-get-surface"
 * key. Equality, hashing and toString descend through the same three levels, outer to surface to
 * filters.
 */
package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Fluent wrapper whose only state is the nested surface object; callers can chain calls in any
 * order, and a later call to the same method overwrites the earlier value.
 */
public class PlugsurfingStationGetSurfaceDto {

    /**
     * Built eagerly with its own FiltersDto, so the filter methods below have a target without any
     * setup call.
     */
    @JsonProperty("station-get-surface")
    private StationGetSurfaceDto stationGetSurfaceDto = new StationGetSurfaceDto();

    /**
     * Stores the caller's list itself rather than a copy, so changes the caller makes to that list
     * later still reach the JSON; the same holds for connectorTypes, operatorIds and payable.
     */
    public PlugsurfingStationGetSurfaceDto companyTypes(final List<String> pCompanyTypes) {
        this.stationGetSurfaceDto.filters.companyTypes(pCompanyTypes);
        return this;
    }

    /**
     * A null argument clears the bound, and the field's NON_NULL rule then leaves the key out of
     * the JSON.
     */
    public PlugsurfingStationGetSurfaceDto connectorSpeedsGreater(final Float pConnectorSpeedsGreater) {
        this.stationGetSurfaceDto.filters.connectorSpeedsGreater(pConnectorSpeedsGreater);
        return this;
    }

    public PlugsurfingStationGetSurfaceDto connectorSpeedsLess(final Float pConnectorSpeedsLess) {
        this.stationGetSurfaceDto.filters.connectorSpeedsLess(pConnectorSpeedsLess);
        return this;
    }

    public PlugsurfingStationGetSurfaceDto connectorTypes(final List<String> pConnectorTypes) {
        this.stationGetSurfaceDto.filters.connectorTypes(pConnectorTypes);
        return this;
    }

    /**
     * Uses an exact getClass match, so an instance of a subclass never equals an instance of this
     * class; the comparison goes on into StationGetSurfaceDto.equals.
     */
    @Override
    public boolean equals(final Object pObj) {
        if (pObj == null) {
            return false;
        }
        if (pObj == this) {
            return true;
        }
        if (pObj.getClass() != this.getClass()) {
            return false;
        }

        final PlugsurfingStationGetSurfaceDto rhs = (PlugsurfingStationGetSurfaceDto) pObj;
        return new EqualsBuilder()
            .append(this.stationGetSurfaceDto, rhs.stationGetSurfaceDto)
            .isEquals();
    }

    /**
     * Unlike the other list filters, the ids are copied into the filter's own list rather than
     * stored by reference.
     */
    public PlugsurfingStationGetSurfaceDto excludes(final List<String> pSsoIds) {
        this.stationGetSurfaceDto.filters.excludedSsoIds(pSsoIds);
        return this;
    }

    public StationGetSurfaceDto getStationGetSurfaceDto() {
        return this.stationGetSurfaceDto;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(this.stationGetSurfaceDto)
            .toHashCode();
    }

    /**
     * BigDecimal keeps its scale through serialization and comparison, so 52.5 and 52.50 give two
     * unequal DTOs.
     */
    public PlugsurfingStationGetSurfaceDto maxLatitude(final BigDecimal pMaxLatitude) {
        this.stationGetSurfaceDto.maxLatitude = pMaxLatitude;
        return this;
    }

    public PlugsurfingStationGetSurfaceDto maxLongitude(final BigDecimal pMaxLongitude) {
        this.stationGetSurfaceDto.maxLongitude = pMaxLongitude;
        return this;
    }

    public PlugsurfingStationGetSurfaceDto minLatitude(final BigDecimal pMinLatitude) {
        this.stationGetSurfaceDto.minLatitude = pMinLatitude;
        return this;
    }

    public PlugsurfingStationGetSurfaceDto minLongitude(final BigDecimal pMinLongitude) {
        this.stationGetSurfaceDto.minLongitude = pMinLongitude;
        return this;
    }

    public PlugsurfingStationGetSurfaceDto operatorIds(final List<Integer> pOperatorIds) {
        this.stationGetSurfaceDto.filters.operatorIds(pOperatorIds);
        return this;
    }

    public PlugsurfingStationGetSurfaceDto payable(final List<String> pPayable) {
        this.stationGetSurfaceDto.filters.payable(pPayable);
        return this;
    }

    /**
     * Replaces the whole nested object; if null is passed here, every later fluent call throws
     * NullPointerException when it reaches the filters field.
     */
    public void setStationGetSurfaceDto(final StationGetSurfaceDto pStationGetSurfaceDto) {
        this.stationGetSurfaceDto = pStationGetSurfaceDto;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
            .append("stationGetSurfaceDto", this.stationGetSurfaceDto)
            .toString();
    }

    /**
     * Holds the optional filter criteria; the list fields start as empty lists so that an unset
     * filter is left out of the JSON by its NON_EMPTY rule.
     */
    private static class FiltersDto {

        /**
         * NON_EMPTY leaves out both a null list and an empty one, so passing null or an empty list
         * has the same effect on the JSON.
         */
        @JsonInclude(JsonInclude.Include.NON_EMPTY)
        @JsonProperty("company-types")
        private List<String> companyTypes = new ArrayList<>();

        /**
         * Lower speed bound, paired with connectorSpeedsLess; neither method checks that the
         * greater bound is below the less bound.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty("connector-speeds-greater")
        private Float connectorSpeedsGreater;

        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty("connector-speeds-less")
        private Float connectorSpeedsLess;

        @JsonInclude(JsonInclude.Include.NON_EMPTY)
        @JsonProperty("connector-types")
        private List<String> connectorTypes = new ArrayList<>();

        /**
         * Has no inclusion rule of its own, so it follows the mapper's default; under Jackson's
         * default settings an empty list is still written, as "excludes": [].
         */
        @JsonProperty("excludes")
        private List<String> excludedSsoIds = new ArrayList<>();

        @JsonInclude(JsonInclude.Include.NON_EMPTY)
        @JsonProperty("operator-ids")
        private List<Integer> operatorIds = new ArrayList<>();

        @JsonInclude(JsonInclude.Include.NON_EMPTY)
        @JsonProperty("payable")
        private List<String> payable = new ArrayList<>();

        public FiltersDto companyTypes(final List<String> pCompanyTypes) {
            this.companyTypes = pCompanyTypes;
            return this;
        }

        public FiltersDto connectorSpeedsGreater(final Float pConnectorSpeedsGreater) {
            this.connectorSpeedsGreater = pConnectorSpeedsGreater;
            return this;
        }

        public FiltersDto connectorSpeedsLess(final Float pConnectorSpeedsLess) {
            this.connectorSpeedsLess = pConnectorSpeedsLess;
            return this;
        }

        public FiltersDto connectorTypes(final List<String> pConnectorTypes) {
            this.connectorTypes = pConnectorTypes;
            return this;
        }

        /**
         * Compares all seven filter fields with each one's own equals, so two lists with the same
         * elements in a different order count as different filters.
         */
        @Override
        public boolean equals(final Object pObj) {
            if (pObj == null) {
                return false;
            }
            if (pObj == this) {
                return true;
            }
            if (pObj.getClass() != this.getClass()) {
                return false;
            }

            final FiltersDto rhs = (FiltersDto) pObj;
            return new EqualsBuilder()
                .append(this.excludedSsoIds, rhs.excludedSsoIds)
                .append(this.companyTypes, rhs.companyTypes)
                .append(this.connectorTypes, rhs.connectorTypes)
                .append(this.connectorSpeedsGreater, rhs.connectorSpeedsGreater)
                .append(this.connectorSpeedsLess, rhs.connectorSpeedsLess)
                .append(this.operatorIds, rhs.operatorIds)
                .append(this.payable, rhs.payable)
                .isEquals();
        }

        /**
         * Clears before adding, so the list ends up holding exactly the new ids. If pSsoIds is
         * null, addAll throws NullPointerException after the clear, which leaves the list empty.
         */
        public FiltersDto excludedSsoIds(final List<String> pSsoIds) {
            this.excludedSsoIds.clear();
            this.excludedSsoIds.addAll(pSsoIds);
            return this;
        }

        /**
         * Hashes the same seven fields that equals compares, keeping equal filters in the same
         * hash bucket.
         */
        @Override
        public int hashCode() {
            return new HashCodeBuilder()
                .append(this.excludedSsoIds)
                .append(this.companyTypes)
                .append(this.connectorTypes)
                .append(this.connectorSpeedsGreater)
                .append(this.connectorSpeedsLess)
                .append(this.operatorIds)
                .append(this.payable)
                .toHashCode();
        }

        public FiltersDto operatorIds(final List<Integer> pOperatorIds) {
            this.operatorIds = pOperatorIds;
            return this;
        }

        public FiltersDto payable(final List<String> pPayable) {
            this.payable = pPayable;
            return this;
        }

        @Override
        public String toString() {
            return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("excludedSsoIds", this.excludedSsoIds)
                .append("companyTypes", this.companyTypes)
                .append("connectorTypes", this.connectorTypes)
                .append("connectorSpeedsGreater", this.connectorSpeedsGreater)
                .append("connectorSpeedsLess", this.connectorSpeedsLess)
                .append("operatorIds", this.operatorIds)
                .append("payable", this.payable)
                .toString();
        }
    }

    /**
     * Bounding box plus filters; none of the four coordinates is checked for range or for min
     * being at most max.
     */
    private static class StationGetSurfaceDto {

        @JsonProperty("filters")
        private FiltersDto filters = new FiltersDto();

        /**
         * No inclusion rule, so under Jackson's defaults a coordinate that was never set is
         * written as null rather than left out.
         */
        @JsonProperty("max-lat")
        private BigDecimal maxLatitude;

        @JsonProperty("max-long")
        private BigDecimal maxLongitude;

        @JsonProperty("min-lat")
        private BigDecimal minLatitude;

        @JsonProperty("min-long")
        private BigDecimal minLongitude;

        /**
         * Compares the four bounds and then the filters; for example min-lat 1.0 against 1.00 is
         * unequal, because BigDecimal.equals takes scale into account.
         */
        @Override
        public boolean equals(final Object pObj) {
            if (pObj == null) {
                return false;
            }
            if (pObj == this) {
                return true;
            }
            if (pObj.getClass() != this.getClass()) {
                return false;
            }

            final StationGetSurfaceDto rhs = (StationGetSurfaceDto) pObj;
            return new EqualsBuilder()
                .append(this.minLatitude, rhs.minLatitude)
                .append(this.maxLatitude, rhs.maxLatitude)
                .append(this.minLongitude, rhs.minLongitude)
                .append(this.maxLongitude, rhs.maxLongitude)
                .append(this.filters, rhs.filters)
                .isEquals();
        }

        /**
         * Uses the same five fields as equals, so equal surface objects hash the same.
         */
        @Override
        public int hashCode() {
            return new HashCodeBuilder()
                .append(this.minLatitude)
                .append(this.maxLatitude)
                .append(this.minLongitude)
                .append(this.maxLongitude)
                .append(this.filters)
                .toHashCode();
        }

        /**
         * The filters entry prints through FiltersDto.toString, so the output shows the whole
         * nested request in one line.
         */
        @Override
        public String toString() {
            return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("minLatitude", this.minLatitude)
                .append("maxLatitude", this.maxLatitude)
                .append("minLongitude", this.minLongitude)
                .append("maxLongitude", this.maxLongitude)
                .append("filters", this.filters)
                .toString();
        }
    }
}
