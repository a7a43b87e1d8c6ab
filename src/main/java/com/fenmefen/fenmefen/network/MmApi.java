/*
 * Declares the MM calls that list all entries and fetch one entry's charging processes. Both are
 * authorized by an access token query parameter.
 */
package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.query.params.DateRangeQuery;
import com.fenmefen.fenmefen.query.params.PageQuery;
import com.fenmefen.fenmefen.query.params.SortQuery;

import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;

public interface MmApi {

    @retrofit2.http.GET("v1/mms/list")
    retrofit2.Call<List<MmDto>> listMms(@Query("accessToken") String accessToken);

    /**
     * The date range, paging and sorting maps are all added to the same query string alongside
     * accessToken, with mmId filling the path segment.
     */
    @retrofit2.http.GET("v1/mms/{mmId}/charging_processes")
    retrofit2.Call<MmDto> getMmChargingProcesses(@Path("mmId") String mmId,
                                        @QueryMap DateRangeQuery dateRange,
                                        @QueryMap PageQuery pageQuery,
                                        @QueryMap SortQuery sortQuery,
                                        @Query("accessToken") String accessToken);

}
