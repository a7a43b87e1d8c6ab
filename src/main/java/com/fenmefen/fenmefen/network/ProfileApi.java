package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.ProfileDto;
import com.fenmefen.fenmefen.api.dto.PushNotificationSettings;

import i.w.t;

/**
 * Reading and updating the profile both authenticate through the accessToken query parameter.
 */
public interface ProfileApi {

    @i.w.f_2("v1/clients/profile")
    i.b_2<ProfileDto> getProfile(@t("accessToken") String accessToken);

    /**
     * The update posts only the push notification settings, yet the response is the full profile.
     */
    @i.w.o("v1/clients/profile/update")
    i.b_2<ProfileDto> updateProfile(@t("accessToken") String accessToken, @i.w.a_2 PushNotificationSettings pushNotificationSettings);

}
