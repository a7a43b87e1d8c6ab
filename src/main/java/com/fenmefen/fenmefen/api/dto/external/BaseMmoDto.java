/*
 * Read-only contract exposing a contract number and three cable identity strings.
 */
package com.fenmefen.fenmefen.api.dto.external;

public interface BaseMmoDto {

    String getContractNumber();

    String getCableId();

    String getCableIdentifier();

    String getCableName();

}
