/*
 * Declares multipart support requests. One is for signed-in users and adds the access token as a
 * query parameter, and the other is public and sends no token. Both send the support type and body
 * as named parts plus a list of attachment parts, and both are declared to return a ProfileDto.
 */
package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.ProfileDto;

import retrofit2.http.Query;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface SupportApi {

    @retrofit2.http.Multipart
    @retrofit2.http.POST("v1/clients/profile/support")
    retrofit2.Call<ProfileDto> postSupport(
            @Query("accessToken") String accessToken,
            @retrofit2.http.Part("supportType") RequestBody supportType,
            @retrofit2.http.Part("supportBody") RequestBody supportBody,
            @retrofit2.http.Part List<MultipartBody.Part> attachments);

    /**
     * Takes the same parts as postSupport; only the path and the absent access token differ.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST("v1/clients/profile/publicsupport")
    retrofit2.Call<ProfileDto> postPublicSupport(
            @retrofit2.http.Part("supportType") RequestBody supportType,
            @retrofit2.http.Part("supportBody") RequestBody supportBody,
            @retrofit2.http.Part List<MultipartBody.Part> attachments);

}
