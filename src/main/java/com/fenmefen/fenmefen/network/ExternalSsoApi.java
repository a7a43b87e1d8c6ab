/*
 * Declares lookups of external SSO entries, either by id as a path segment or by search parameters
 * expanded from SearchQuery; neither call sends an access token.
 */
package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.query.params.SearchQuery;

import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;

public interface ExternalSsoApi {

    @retrofit2.http.GET("v1/external_ssos/{ssoId}")
    retrofit2.Call<ExternalSsoDto> getExternalSso(@Path("ssoId") String ssoId);

    @retrofit2.http.GET("v1/external_ssos/search")
    retrofit2.Call<List<ExternalSsoDto>> searchExternalSsos(@QueryMap SearchQuery searchQuery);


}
