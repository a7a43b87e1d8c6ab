/*
 * Declares the paged contract listing, expanding PageQuery into query parameters and sending the
 * access token as a query parameter.
 */
package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dt.Page;
import com.fenmefen.fenmefen.api.dto.ContractDto;
import com.fenmefen.fenmefen.query.params.PageQuery;

import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ContractApi {

    @retrofit2.http.GET("v1/contracts")
    retrofit2.Call<Page<ContractDto>> fetchContracts(@QueryMap PageQuery pageQuery, @Query("accessToken") String accessToken);

}
