package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dt.Page;
import com.fenmefen.fenmefen.api.dto.InvoiceDto;
import com.fenmefen.fenmefen.query.params.PageQuery;

import i.w.t;
import i.w.u;

/**
 * Results are paged; PageQuery supplies the paging parameters.
 */
public interface InvoiceApi {

    @i.w.f_2("v1/invoices")
    i.b_2<Page<InvoiceDto>> getInvoices(@u PageQuery pageQuery, @t("accessToken") String accessToken);

}
