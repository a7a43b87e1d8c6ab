/*
 * Describes one invoice document through its id, a name, a MIME type and its content held as a
 * String. Fluent methods call the matching setter and return this, so a document can be built in
 * one chain. equals, hashCode and toString cover all four fields in the same order through
 * commons-lang3 builders.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class InvoiceDocumentDto {

    /**
     * Typed as String, so any binary document has to be carried here in some text encoding, and
     * equals compares the whole content.
     */
    private String  content;
    private String  invoiceDocumentId;
    private String  mimeType;
    private String  name;

    public InvoiceDocumentDto content(final String content)
    {
        this.setContent(content);
        return this;
    }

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
        // Checks all four fields in turn, and EqualsBuilder stops comparing once one pair differs;
        // a null field matches only a null field.
        return new EqualsBuilder().append(invoiceDocumentId, rhs.invoiceDocumentId).append(name, rhs.name).append(content, rhs.content)
                .append(mimeType, rhs.mimeType).isEquals();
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
        // Hashes exactly the fields that equals compares, so two equal documents give equal hash
        // codes in hash-based collections.
        return new HashCodeBuilder().append(invoiceDocumentId).append(name).append(content).append(mimeType).toHashCode();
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
        // Includes content, so the string returned grows with the size of the document body.
        return new ToStringBuilder(this).append("invoiceDocumentId", invoiceDocumentId).append("name", name).append("content", content).append("mimeType", mimeType)
                .toString();
    }
}
