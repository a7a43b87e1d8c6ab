package com.fenmefen.fenmefen.api.dto;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;

/**
 * Invoice document record. content is held as a String, and its encoding is decided by whoever
 * fills it.
 */
public class InvoiceDocumentDto {

    private String  content;
    private String  invoiceDocumentId;
    private String  mimeType;
    private String  name;

    public InvoiceDocumentDto content(final String content)
    {
        this.setContent(content);
        return this;
    }

    /**
     * Equality covers id, name, content and mimeType, so two documents with the same id but
     * different content are not equal.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final InvoiceDocumentDto rhs = (InvoiceDocumentDto) obj;
        return new b_2().g(invoiceDocumentId, rhs.invoiceDocumentId).g(name, rhs.name).g(content, rhs.content)
                .g(mimeType, rhs.mimeType).v();
    }

    public String getContent()
    {
        return content;
    }

    public String getInvoiceDocumentId()
    {
        return invoiceDocumentId;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public int hashCode()
    {
        return new d_2().g(invoiceDocumentId).g(name).g(content).g(mimeType).t();
    }

    public InvoiceDocumentDto invoiceDocumentId(final String invoiceDocumentId)
    {
        this.setInvoiceDocumentId(invoiceDocumentId);
        return this;
    }

    public InvoiceDocumentDto mimeType(final String mimeType)
    {
        this.setMimeType(mimeType);
        return this;
    }

    public InvoiceDocumentDto name(final String name)
    {
        this.setName(name);
        return this;
    }

    public void setContent(final String content)
    {
        this.content = content;
    }

    public void setInvoiceDocumentId(final String invoiceDocumentId)
    {
        this.invoiceDocumentId = invoiceDocumentId;
    }

    public void setMimeType(final String mimeType)
    {
        this.mimeType = mimeType;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        // toString includes the full content, so large documents produce equally large strings.
        return new f_2(this).a("invoiceDocumentId", invoiceDocumentId).a("name", name).a("content", content).a("mimeType", mimeType)
                .toString();
    }
}
