package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.external.MeDto;
import com.fenmefen.fenmefen.model.Token;

import i.w.t;

import okhttp3.RequestBody;

/**
 * These paths are outside the v1 prefix, so the same base URL serves both the OAuth and the API
 * routes.
 */
public interface AuthApi {

    /**
     * This has the same path as refreshToken; only grantType and the credential parameters tell
     * the two flows apart.
     */
    @i.w.o("oauth/token")
    i.b_2<Token> requestToken(@i.w.i_2("authorization") String authorization,
                              @t("client_id") String clientId,
                              @t("client_secret") String clientSecret,
                              @t("grant_type") String grantType,
                              @t("username") String email,
                              @t("password") String password,
                              @t("notification_token") String notificationToken);

    /**
     * Sends the access token as the access_token query parameter, unlike the accessToken name used
     * by the v1 endpoints.
     */
    @i.w.f_2("api/v1/me")
    i.b_2<MeDto> getMe(@i.w.i_2("authorization") String authorization,
                       @t("access_token") String accessToken);


    /**
     * The token being revoked and the current access token are separate parameters.
     */
    @i.w.o("oauth/revoke")
    i.b_2<MeDto> revokeToken(@i.w.i_2("authorization") String authenticationType,
                             @t("client_id") String clientId,
                             @t("client_secret") String clientSecret,
                             @t("token") String revokeToken,
                             @t("access_token") String accessToken,
                             @t("notification_token") String notificationToken);

    @i.w.o("oauth/token")
    i.b_2<Token> refreshToken(@i.w.i_2("authorization") String authorization,
                              @t("client_id") String clientId,
                              @t("client_secret") String clientSecret,
                              @t("grant_type") String grantType,
                              @t("refresh_token") String refreshToken,
                              @t("notification_token") String notificationToken);

    /**
     * The body is sent raw, and the locale goes in the query.
     */
    @i.w.o("auth/secret.json")
    i.b_2<Void> uploadSecret(@t("locale") String locale, @i.w.a_2 RequestBody secret);

}
