package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.query.params.SearchQuery;

import i.w.s;
import i.w.u;

import java.util.List;

/**
 * These endpoints take no access token, unlike most of the other endpoint interfaces.
 */
public interface ExternalSsoApi {

    @i.w.f_2("v1/external_ssos/{ssoId}")
    i.b_2<ExternalSsoDto> getExternalSso(@s("ssoId") String ssoId);

    /**
     * SearchQuery fields become query parameters.
     */
    @i.w.f_2("v1/external_ssos/search")
    i.b_2<List<ExternalSsoDto>> searchExternalSsos(@u SearchQuery searchQuery);


}
