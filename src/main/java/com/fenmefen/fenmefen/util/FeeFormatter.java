/*
 * Turns fee DTOs and raw amounts into display strings, showing "-" whenever a value or currency is
 * missing. Each public method checks for nulls and then delegates to formatCurrency.
 * formatCurrency puts a pound sign before GBP amounts and a euro sign after every other currency.
 * It always uses two decimals and digit grouping in the app locale.
 */
package com.fenmefen.fenmefen.util;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.api.dto.FlexibleFeeDto;
import com.fenmefen.fenmefen.api.dto.MonetaryAmountDto;

public final class FeeFormatter {

    public static String formatTotalFee(ChargingProcessDto dto) {
        // A total is produced only when both fees and their values and currencies are present and
        // the currencies match; a mismatch also gives "-". Example: a plug-in fee of 1.5 EUR and a
        // work fee of 3.25 EUR are formatted as 4.75 EUR.
        return dto != null
                && dto.getPluginFee() != null
                && dto.getWorkFee() != null
                && dto.getWorkFee().getCurrency() != null
                && dto.getPluginFee().getCurrency() != null
                && dto.getPluginFee().getValue() != null
                && dto.getWorkFee().getValue() != null
                && dto.getPluginFee().getCurrency().equals(dto.getWorkFee().getCurrency())
                ? formatCurrency(
                dto.getPluginFee().getValue() + dto.getWorkFee().getValue(),
                dto.getWorkFee().getCurrency()) : "-";
    }

    public static String formatPricePerUnit(FlexibleFeeDto fee, String currency) {
        return fee != null && fee.getUserPricePerUnit() != null && currency != null
                ? formatCurrency(fee.getUserPricePerUnit(), currency)
                : "-";
    }

    public static String formatAmount(Double amount, String currency) {
        return amount != null && currency != null
                ? formatCurrency(amount, currency)
                : "-";
    }

    public static String formatMonetary(MonetaryAmountDto amount) {
        return amount != null && amount.getCurrency() != null && amount.getValue() != null
                ? formatCurrency(amount.getValue(), amount.getCurrency())
                : "-";
    }

    private static String formatCurrency(Double value, String currency) {

        String pattern;
        String currencySymbol;
        // Any currency other than GBP, including unknown codes, gets the euro sign.
        if ("GBP".equalsIgnoreCase(currency)) {
            pattern = "%1$s%2$,.02f";
            currencySymbol = "£";
        } else {
            pattern = "%2$,.02f %1$s";
            currencySymbol = "€";
        }

        // Example: 1234.5 in GBP with the English locale gives "£1,234.50", and in EUR with the
        // German locale gives "1.234,50 €".
        return String.format(LocaleHelper.getAppLocale(), pattern, currencySymbol, value);
    }

}
