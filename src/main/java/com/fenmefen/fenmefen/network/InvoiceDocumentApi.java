/*
 * Declares the fetch of a single invoice document, addressed by invoice number and document id as
 * two path segments, with the access token sent as a query parameter.
 */
package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.InvoiceDocumentDto;

import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InvoiceDocumentApi {

    @retrofit2.http.GET("v1/invoices/{invoiceNumber}/{invoiceDocumentId}")
    retrofit2.Call<InvoiceDocumentDto> getInvoiceDocument(
            @Path("invoiceNumber") String invoiceNumber,
            @Path("invoiceDocumentId") String invoiceDocumentId,
            @Query("accessToken") String accessToken);

}
