/*
 * Summarizes one invoice: its id and number, the period it covers from invoiceFrom to invoiceTo,
 * and a MonetaryAmountDto total. Fluent methods delegate to the setters and return this for
 * chained building. equals, hashCode and toString use all five fields through commons-lang3
 * builders, so the amount takes part through MonetaryAmountDto's own equals, hashCode and
 * toString. Nothing here checks that invoiceFrom comes before invoiceTo or that any field is
 * non-null.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.joda.time.DateTime;

public class InvoiceDto {

    private String          invoiceId;
    private String          invoiceNumber;
    private DateTime        invoiceFrom;
    private DateTime        invoiceTo;
    private MonetaryAmountDto amount;

    public InvoiceDto amount(final MonetaryAmountDto amount)
    {
        setAmount(amount);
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
        final InvoiceDto rhs = (InvoiceDto) obj;
        // Fields are compared in order, and EqualsBuilder skips the remaining comparisons after
        // the first difference. Null matches only null, and the two dates compare with
        // DateTime.equals, which also takes the time zone into account.
        return new EqualsBuilder().append(invoiceId, rhs.invoiceId).append(invoiceNumber, rhs.invoiceNumber).append(invoiceFrom, rhs.invoiceFrom)
                .append(invoiceTo, rhs.invoiceTo).append(amount, rhs.amount).isEquals();
    }

    public MonetaryAmountDto getAmount()
    {
        return amount;
    }

    public DateTime getInvoiceFrom()
    {
        return invoiceFrom;
    }

    public String getInvoiceId()
    {
        return invoiceId;
    }

    public String getInvoiceNumber()
    {
        return invoiceNumber;
    }

    public DateTime getInvoiceTo()
    {
        return invoiceTo;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same five fields that equals compares, so equal invoices hash alike; adding a
        // field to one of the two methods means adding it to the other.
        return new HashCodeBuilder().append(invoiceId).append(invoiceNumber).append(invoiceFrom).append(invoiceTo).append(amount).toHashCode();
    }

    public InvoiceDto invoiceFrom(final DateTime invoiceFrom)
    {
        setInvoiceFrom(invoiceFrom);
        return this;
    }

    public InvoiceDto invoiceId(final String invoiceId)
    {
        setInvoiceId(invoiceId);
        return this;
    }

    public InvoiceDto invoiceNumber(final String invoiceNumber)
    {
        setInvoiceNumber(invoiceNumber);
        return this;
    }

    public InvoiceDto invoiceTo(final DateTime invoiceTo)
    {
        setInvoiceTo(invoiceTo);
        return this;
    }

    public void setAmount(final MonetaryAmountDto amount)
    {
        this.amount = amount;
    }

    public void setInvoiceFrom(final DateTime invoiceFrom)
    {
        this.invoiceFrom = invoiceFrom;
    }

    public void setInvoiceId(final String invoiceId)
    {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceNumber(final String invoiceNumber)
    {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvoiceTo(final DateTime invoiceTo)
    {
        this.invoiceTo = invoiceTo;
    }

    @Override
    public String toString()
    {
        // Lists the fields in the same order as equals, and the amount is rendered by
        // MonetaryAmountDto.toString.
        return new ToStringBuilder(this).append("invoiceId", invoiceId).append("invoiceNumber", invoiceNumber).append("invoiceFrom", invoiceFrom)
                .append("invoiceTo", invoiceTo).append("amount", amount).toString();
    }
}
