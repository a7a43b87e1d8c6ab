/*
 * Declares the Retrofit GET for charging processes in a date range: the range's fields become
 * query parameters, and the access token is one more; RemoteApi creates it on its default client.
 */
package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.ChargingProcessOverviewDto;
import com.fenmefen.fenmefen.query.params.DateRangeQuery;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * REST protocol describing communication for charging process details.
 */
public interface ChargingProcessApi {

    @GET("v1/charging_processes")
    Call<ChargingProcessOverviewDto> fetchChargingProcesses(@QueryMap DateRangeQuery range,
            @Query("accessToken") String accessToken);
}
