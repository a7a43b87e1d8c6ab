/*
 * Declares the Retrofit calls for signing in with a password, refreshing or revoking a token,
 * reading the current account and asking for a password reset. Each method returns an unexecuted
 * Call. Credentials, grant type and the device notification token travel as query parameters, and
 * the authorization header value is a string the caller supplies.
 */
package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.external.MeDto;
import com.fenmefen.fenmefen.model.Token;

import retrofit2.http.Query;

import okhttp3.RequestBody;

public interface AuthApi {

    /**
     * Shares its path with refreshToken and differs only in sending username and password instead
     * of refresh_token, so grantType must fit the fields being sent.
     */
    @retrofit2.http.POST("oauth/token")
    retrofit2.Call<Token> requestToken(@retrofit2.http.Header("authorization") String authorization,
                              @Query("client_id") String clientId,
                              @Query("client_secret") String clientSecret,
                              @Query("grant_type") String grantType,
                              @Query("username") String email,
                              @Query("password") String password,
                              @Query("notification_token") String notificationToken);

    @retrofit2.http.GET("api/v1/me")
    retrofit2.Call<MeDto> getMe(@retrofit2.http.Header("authorization") String authorization,
                       @Query("access_token") String accessToken);


    /**
     * Revocation is declared to return a MeDto and sends the token to revoke and the access token
     * as two separate query parameters.
     */
    @retrofit2.http.POST("oauth/revoke")
    retrofit2.Call<MeDto> revokeToken(@retrofit2.http.Header("authorization") String authorization,
                             @Query("client_id") String clientId,
                             @Query("client_secret") String clientSecret,
                             @Query("token") String revokeToken,
                             @Query("access_token") String accessToken,
                             @Query("notification_token") String notificationToken);

    @retrofit2.http.POST("oauth/token")
    retrofit2.Call<Token> refreshToken(@retrofit2.http.Header("authorization") String authorization,
                              @Query("client_id") String clientId,
                              @Query("client_secret") String clientSecret,
                              @Query("grant_type") String grantType,
                              @Query("refresh_token") String refreshToken,
                              @Query("notification_token") String notificationToken);

    /**
     * The only call here with no authorization header; the e-mail travels in the raw request body
     * and the locale as a query parameter.
     */
    @retrofit2.http.POST("auth/secret.json")
    retrofit2.Call<Void> requestPasswordReset(@Query("locale") String locale, @retrofit2.http.Body RequestBody emailBody);

}
