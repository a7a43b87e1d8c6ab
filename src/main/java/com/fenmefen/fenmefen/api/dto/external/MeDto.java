/*
 * Holds a client number and a role; Jackson maps the JSON key client_number onto clientNumber, and
 * role is matched by its field name.
 */
package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MeDto {

    @JsonProperty("client_number")
    private String clientNumber;

    private String role;

    public String getClientNumber() {
        return clientNumber;
    }

    public void setClientNumber(String clientNumber) {
        this.clientNumber = clientNumber;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

}
