/*
 * Pairs two device aggregations of the same type in a small mutable bean with getters, void
 * setters and chaining setters; equals, hashCode and toString all cover both fields.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ChargingProcessOverviewDto {
    private ChargingProcessDeviceAggregationDto smartCables;
    private ChargingProcessDeviceAggregationDto simpleSockets;

    @Override
    public boolean equals(Object entity) {
        if(entity == null) {
            return false;
        }
        if(entity == this) {
            return true;
        }
        if(!(entity.getClass() == getClass())) {
            return false;
        }
        final ChargingProcessOverviewDto other = (ChargingProcessOverviewDto) entity;
        // The two fields are compared positionally, so an instance with its values swapped between
        // smartCables and simpleSockets is unequal even when the same two objects are involved;
        // each pair is judged by the aggregation type's own equals, and two nulls match.
        return new EqualsBuilder()
            .append(smartCables, other.smartCables)
            .append(simpleSockets, other.simpleSockets)
            .isEquals();
    }

    public ChargingProcessDeviceAggregationDto getSimpleSockets() {
        return simpleSockets;
    }

    public ChargingProcessDeviceAggregationDto getSmartCables() {
        return smartCables;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(smartCables)
            .append(simpleSockets)
            .toHashCode();
    }

    public void setSimpleSockets(ChargingProcessDeviceAggregationDto simpleSockets) {
        this.simpleSockets = simpleSockets;
    }

    public void setSmartCables(ChargingProcessDeviceAggregationDto smartCables) {
        this.smartCables = smartCables;
    }

    /**
     * Chaining setters return this, so an overview can be filled in a single expression.
     */
    public ChargingProcessOverviewDto simpleSockets(ChargingProcessDeviceAggregationDto simpleSockets) {
        this.simpleSockets = simpleSockets;
        return this;
    }

    public ChargingProcessOverviewDto smartCables(ChargingProcessDeviceAggregationDto smartCables) {
        this.smartCables = smartCables;
        return this;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("smartCables", smartCables)
            .append("simpleSockets", simpleSockets)
            .toString();
    }
}
