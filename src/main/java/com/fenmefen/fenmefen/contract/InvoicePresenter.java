package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.InvoiceDocumentDto;
import com.fenmefen.fenmefen.api.dto.InvoiceDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import java.util.List;

/**
 * Presenter for invoices, bound to an InvoiceView through ValueHandler.
 */
public interface InvoicePresenter extends ValueHandler<InvoiceView> {
    void showProgress();
    void hideProgress();
    void showError(String message);
    /**
     * Callback for a finished load; showEmpty is the separate path for the no-invoices case.
     */
    void onInvoicesLoaded(List<InvoiceDto> invoices);
    void showEmpty();
    /**
     * The invoice number travels with the document and becomes its file name.
     */
    void openDocument(InvoiceDocumentDto document, String fileName);
}
