package com.fenmefen.fenmefen.api.dto.external;

/**
 * Address of a Plugsurfing station or company. It has the fields of the app's other external
 * addresses.
 */
public class PlugsurfingAddressDto extends ExternalAddressDto {
}
