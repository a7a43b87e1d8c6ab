package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dt.Page;
import com.fenmefen.fenmefen.api.dto.ContractDto;
import com.fenmefen.fenmefen.query.params.PageQuery;

import i.w.t;
import i.w.u;

/**
 * Each method returns a paged envelope; the page and size come from the PageQuery fields sent as
 * query parameters.
 */
public interface ContractApi {

    @i.w.f_2("v1/contracts")
    i.b_2<Page<ContractDto>> fetchContracts(@u PageQuery pageQuery, @t("accessToken") String accessToken);

}
