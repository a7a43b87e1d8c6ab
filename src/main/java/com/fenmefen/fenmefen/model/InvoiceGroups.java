/*
 * Groups invoices into buckets labelled by the month name in the app locale and the year of each
 * invoice's end date. The list is first sorted in place with the newest first, then walked in that
 * order. As a result, monthKeys lists the groups newest first and each group keeps the invoices in
 * descending order. getInvoice maps expandable-list group and child positions to an invoice.
 */
package com.fenmefen.fenmefen.model;

import com.fenmefen.fenmefen.api.dto.InvoiceDto;
import com.fenmefen.fenmefen.util.LocaleHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Invoices grouped by month and year subtitles
 */
public class InvoiceGroups {

    private HashMap<String, List<InvoiceDto>> groups;
    private List<String> monthKeys;
    private List<InvoiceDto> invoices;

    public InvoiceGroups(List<InvoiceDto> invoices) {
        this.invoices = invoices;
        group();
    }

    /**
     * Runs once from the constructor. Calendar.getInstance uses the default time zone to decide
     * the month and year.
     */
    private void group() {
        monthKeys = new ArrayList<>();
        groups = new HashMap<>();
        if (invoices != null) {
            sortInvoicesByDate();
            for (InvoiceDto invoice : invoices) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(invoice.getInvoiceTo().getMillis());
                String month = c.getDisplayName(Calendar.MONTH, Calendar.LONG, LocaleHelper.getAppLocale());
                int year = c.get(Calendar.YEAR);
                String monthKey = month + " " + year;
                List<InvoiceDto> monthInvoices;
                // A key seen for the first time is appended, so the order of monthKeys follows
                // first appearance in the sorted list.
                if (monthKeys.contains(monthKey)) {
                    monthInvoices = groups.get(monthKey);
                } else {
                    monthInvoices = new ArrayList<>();
                    monthKeys.add(monthKey);
                }
                monthInvoices.add(invoice);
                groups.put(monthKey, monthInvoices);
            }
        }
    }

    private void sortInvoicesByDate() {
        if(invoices != null) {
            // Sorts the caller's list itself, in descending order of invoiceTo.
            Collections.sort(invoices, (o1, o2) -> Long.compare(o2.getInvoiceTo().getMillis(), o1.getInvoiceTo().getMillis()));
        }
    }

    public HashMap<String, List<InvoiceDto>> getGroups() {
        return groups;
    }

    public InvoiceDto getInvoice(int groupPosition, int childPosition) {
        // Throws if either position is out of range.
        return groups.get(monthKeys.get(groupPosition)).get(childPosition);
    }

    public List<String> getMonthKeys() {
        return monthKeys;
    }
}
