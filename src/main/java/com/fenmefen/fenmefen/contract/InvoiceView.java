/*
 * View contract asked to show one invoice, beyond the Startable methods.
 */
package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.InvoiceDto;
import com.fenmefen.fenmefen.presenter.Startable;

public interface InvoiceView extends Startable {
    void showInvoice(InvoiceDto invoice);
}
