/*
 * Loads the invoice list when start runs. When an invoice is chosen, it fetches that invoice's
 * document and asks the view to open it. Each request shows progress before it is sent and hides
 * it in both callbacks. The list result is kept in invoices but is only read for the empty check.
 */
package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.api.dto.InvoiceDocumentDto;
import com.fenmefen.fenmefen.api.dto.InvoiceDto;
import com.fenmefen.fenmefen.contract.InvoicePresenter;
import com.fenmefen.fenmefen.contract.InvoiceView;
import com.fenmefen.fenmefen.network.DataApi;
import com.fenmefen.fenmefen.query.params.PageQuery;

import java.util.List;

/**
 * Loads the invoices and their documents.
 */
public class InvoicesPresenter implements InvoiceView {

    private InvoicePresenter view;
    private List<InvoiceDto> invoices;
    private DataApi api;

    public InvoicesPresenter(InvoicePresenter view, DataApi api) {
        this.view = view;
        this.api = api;
        view.handle(this);
    }

    @Override
    public void start() {
        loadInvoices();
    }

    private void loadInvoices() {
        view.showProgress();
        // A fresh PageQuery, so only the page that its defaults select is requested.
        api.fetchInvoices(new PageQuery(), new DataApi.ResultCallback<List<InvoiceDto>>() {
            @Override
            public void onError(String message) {
                // On failure, the list area falls back to the empty state as well as showing the
                // message.
                view.showEmpty();
                view.showError(message);
                view.hideProgress();
            }

            @Override
            public void onResult(List<InvoiceDto> invoiceDtos) {
                invoices = invoiceDtos;
                if (invoices != null && invoices.size() > 0) {
                    view.onInvoicesLoaded(invoiceDtos);
                } else {
                    view.showEmpty();
                }
                view.hideProgress();
            }
        });
    }

    @Override
    public void showInvoice(InvoiceDto invoice) {
        loadInvoiceDocument(invoice);
    }

    private void loadInvoiceDocument(InvoiceDto invoice) {
        view.showProgress();
        // The document is requested by both number and id, and the number is passed again to
        // openDocument.
        api.fetchInvoiceDocument(invoice.getInvoiceNumber(), invoice.getInvoiceId(), new DataApi.ResultCallback<InvoiceDocumentDto>() {
            @Override
            public void onError(String message) {
                view.showError(message);
                view.hideProgress();
            }

            @Override
            public void onResult(InvoiceDocumentDto invoiceDocumentDto) {
                // invoice is captured from the enclosing call, so the document opens with the
                // number of the invoice that was chosen.
                view.openDocument(invoiceDocumentDto, invoice.getInvoiceNumber());
                view.hideProgress();
            }
        });
    }
}
