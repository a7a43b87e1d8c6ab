package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.SsoDto;
import com.fenmefen.fenmefen.query.params.DateRangeQuery;
import com.fenmefen.fenmefen.query.params.PageQuery;
import com.fenmefen.fenmefen.query.params.SortQuery;

import i.w.s;
import i.w.t;
import i.w.u;

import java.util.List;

/**
 * This mirrors MmApi; the charging process endpoint takes optional date, page and sort query
 * groups.
 */
public interface SsoApi {

    @i.w.f_2("v1/ssos/list")
    i.b_2<List<SsoDto>> listSsos(@t("accessToken") String accessToken);

    /**
     * ssoId is a path segment, and the query objects expand into parameters.
     */
    @i.w.f_2("v1/ssos/{ssoId}/charging_processes")
    i.b_2<SsoDto> getSsoChargingProcesses(@s("ssoId") String ssoId,
                                          @u DateRangeQuery dateRange,
                                          @u PageQuery pageQuery,
                                          @u SortQuery sortQuery,
                                          @t("accessToken") String accessToken);

}
