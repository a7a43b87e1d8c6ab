package com.fenmefen.fenmefen.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The OAuth token response of the oauth/token endpoint, for both the password and the refresh
 * grant.
 */
public class Token {

    /**
     * Jackson fills the private fields from the snake_case names, so no setters are needed.
     */
    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

}
