package com.fenmefen.fenmefen.api.dto;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;

/**
 * Groups the charging aggregation for smart cables and the one for simple sockets; either may be
 * null.
 */
public class ChargingProcessOverviewDto {
    private ChargingProcessDeviceAggregationDto smartCables;
    private ChargingProcessDeviceAggregationDto simpleSockets;

    /**
     * Exact class match, with both aggregations compared, so two null pairs are equal.
     */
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
        return new b_2()
            .g(smartCables, other.smartCables)
            .g(simpleSockets, other.simpleSockets)
            .v();
    }

    public ChargingProcessDeviceAggregationDto getSimpleSockets() {
        return simpleSockets;
    }

    public ChargingProcessDeviceAggregationDto getSmartCables() {
        return smartCables;
    }

    /**
     * Covers the same two fields as equals so equal overviews hash alike.
     */
    @Override
    public int hashCode() {
        return new d_2()
            .g(smartCables)
            .g(simpleSockets)
            .t();
    }

    public void setSimpleSockets(ChargingProcessDeviceAggregationDto simpleSockets) {
        this.simpleSockets = simpleSockets;
    }

    public void setSmartCables(ChargingProcessDeviceAggregationDto smartCables) {
        this.smartCables = smartCables;
    }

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
        return new f_2(this)
            .a("smartCables", smartCables)
            .a("simpleSockets", simpleSockets)
            .toString();
    }
}
