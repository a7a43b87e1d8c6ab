/*
 * Declares the fleet user calls that list MM entries under access rules and fetch charging
 * processes for one of them by id, both authorized by an access token query parameter.
 */
package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.FleetUserMmDto;
import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.query.params.DateRangeQuery;

import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;

public interface FleetUserApi {

    @retrofit2.http.GET("v1/clients/fleetUsers/accessRules/mms")
    retrofit2.Call<List<FleetUserMmDto>> getFleetUserMms(@Query("accessToken") String accessToken);

    /**
     * Unlike the MmApi counterpart, this takes only a date range, with no paging or sorting query
     * maps.
     */
    @retrofit2.http.GET("v1/clients/fleetUsers/accessRules/{id}/charging_processes")
    retrofit2.Call<MmDto> getFleetUserChargingProcesses(@Path("id") String id,
                                               @QueryMap DateRangeQuery dateRange,
                                               @Query("accessToken") String accessToken);

}
