package com.fenmefen.fenmefen.api.dto;

/**
 * A fee of the direct-access tariff. Like the plug-in and work fees of ChargingProcessDto and
 * TariffDto, it is an amount of money with its currency.
 */
public class FeeDto extends MonetaryAmountDto {
}
