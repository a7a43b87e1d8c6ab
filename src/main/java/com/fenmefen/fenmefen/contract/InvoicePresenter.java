package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.InvoiceDocumentDto;
import com.fenmefen.fenmefen.api.dto.InvoiceDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import java.util.List;

/**
 * Presenter for invoices, bound to an InvoiceView through ValueHandler.
 */
public interface InvoicePresenter extends ValueHandler<InvoiceView> {
    void loadInvoices();
    void refreshInvoices();
    void openInvoice(String id);
    /**
     * Callback for a finished load; showEmpty is the separate path for the no-invoices case.
     */
    void onInvoicesLoaded(List<InvoiceDto> invoices);
    void showEmpty();
    /**
     * The invoice id travels with the document so the download can be tied to its parent invoice.
     */
    void downloadDocument(InvoiceDocumentDto document, String invoiceId);
}
