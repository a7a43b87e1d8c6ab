/*
 * Declares reading and updating the client profile; the update sends only PushNotificationSettings
 * as its body and is declared to return a ProfileDto.
 */
package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.ProfileDto;
import com.fenmefen.fenmefen.api.dto.PushNotificationSettings;

import retrofit2.http.Query;

public interface ProfileApi {

    @retrofit2.http.GET("v1/clients/profile")
    retrofit2.Call<ProfileDto> getProfile(@Query("accessToken") String accessToken);

    @retrofit2.http.POST("v1/clients/profile/update")
    retrofit2.Call<ProfileDto> updateProfile(@Query("accessToken") String accessToken, @retrofit2.http.Body PushNotificationSettings pushNotificationSettings);

}
