package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.ProfileDto;

import i.w.t;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Both are multipart posts. The support type and body go as named parts, and attachments are added
 * as their own parts.
 */
public interface SupportApi {

    @i.w.l
    @i.w.o("v1/clients/profile/support")
    i.b_2<ProfileDto> postSupport(
            @t("accessToken") String accessToken,
            @i.w.q("supportType") RequestBody supportType,
            @i.w.q("supportBody") RequestBody supportBody,
            @i.w.q List<MultipartBody.Part> attachments);

    /**
     * This is the same form without an access token, for users who are not logged in.
     */
    @i.w.l
    @i.w.o("v1/clients/profile/publicsupport")
    i.b_2<ProfileDto> postPublicSupport(
            @i.w.q("supportType") RequestBody supportType,
            @i.w.q("supportBody") RequestBody supportBody,
            @i.w.q List<MultipartBody.Part> attachments);

}
