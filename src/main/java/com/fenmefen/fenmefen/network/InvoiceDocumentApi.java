package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.InvoiceDocumentDto;

import i.w.s;
import i.w.t;

/**
 * Both identifiers are path segments, so their order matters: the invoice number comes before the
 * document id.
 */
public interface InvoiceDocumentApi {

    @i.w.f_2("v1/invoices/{invoiceNumber}/{invoiceDocumentId}")
    i.b_2<InvoiceDocumentDto> getInvoiceDocument(
            @s("invoiceNumber") String invoiceNumber,
            @s("invoiceDocumentId") String invoiceDocumentId,
            @t("accessToken") String accessToken);

}
