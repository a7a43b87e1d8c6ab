/*
 * Declares the SSO calls that list all entries and fetch one entry's charging processes. Both are
 * authorized by an access token query parameter.
 */
package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.SsoDto;
import com.fenmefen.fenmefen.query.params.DateRangeQuery;
import com.fenmefen.fenmefen.query.params.PageQuery;
import com.fenmefen.fenmefen.query.params.SortQuery;

import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;

public interface SsoApi {

    @retrofit2.http.GET("v1/ssos/list")
    retrofit2.Call<List<SsoDto>> listSsos(@Query("accessToken") String accessToken);

    /**
     * Mirrors MmApi.getMmChargingProcesses: the date range, paging and sorting maps all go into
     * the same query string with accessToken, and ssoId fills the path segment.
     */
    @retrofit2.http.GET("v1/ssos/{ssoId}/charging_processes")
    retrofit2.Call<SsoDto> getSsoChargingProcesses(@Path("ssoId") String ssoId,
                                          @QueryMap DateRangeQuery dateRange,
                                          @QueryMap PageQuery pageQuery,
                                          @QueryMap SortQuery sortQuery,
                                          @Query("accessToken") String accessToken);

}
