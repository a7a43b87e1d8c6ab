/*
 * Declares the paged invoice listing, expanding PageQuery into query parameters and returning a
 * Page of InvoiceDto.
 */
package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dt.Page;
import com.fenmefen.fenmefen.api.dto.InvoiceDto;
import com.fenmefen.fenmefen.query.params.PageQuery;

import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface InvoiceApi {

    @retrofit2.http.GET("v1/invoices")
    retrofit2.Call<Page<InvoiceDto>> getInvoices(@QueryMap PageQuery pageQuery, @Query("accessToken") String accessToken);

}
