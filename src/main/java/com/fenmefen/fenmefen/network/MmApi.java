package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.query.params.DateRangeQuery;
import com.fenmefen.fenmefen.query.params.PageQuery;
import com.fenmefen.fenmefen.query.params.SortQuery;

import i.w.s;
import i.w.t;
import i.w.u;

import java.util.List;

/**
 * Charging process listing combines the date range, page and sort query groups.
 */
public interface MmApi {

    @i.w.f_2("v1/mms/list")
    i.b_2<List<MmDto>> listMms(@t("accessToken") String accessToken);

    /**
     * mmId fills the path segment, and the remaining query objects expand into parameters.
     */
    @i.w.f_2("v1/mms/{mmId}/charging_processes")
    i.b_2<MmDto> getMmChargingProcesses(@s("mmId") String mmId,
                                        @u DateRangeQuery dateRange,
                                        @u PageQuery pageQuery,
                                        @u SortQuery sortQuery,
                                        @t("accessToken") String accessToken);

}
