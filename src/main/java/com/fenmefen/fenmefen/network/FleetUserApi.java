package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.FleetUserMmDto;
import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.query.params.DateRangeQuery;

import i.w.s;
import i.w.t;
import i.w.u;

import java.util.List;

/**
 * The access rule endpoints are scoped by the access token.
 */
public interface FleetUserApi {

    @i.w.f_2("v1/clients/fleetUsers/accessRules/mms")
    i.b_2<List<FleetUserMmDto>> getFleetUserMms(@t("accessToken") String accessToken);

    /**
     * The id is an access rule id; the date range expands into query parameters.
     */
    @i.w.f_2("v1/clients/fleetUsers/accessRules/{id}/charging_processes")
    i.b_2<MmDto> getFleetUserChargingProcesses(@s("id") String id,
                                               @u DateRangeQuery dateRange,
                                               @t("accessToken") String accessToken);

}
