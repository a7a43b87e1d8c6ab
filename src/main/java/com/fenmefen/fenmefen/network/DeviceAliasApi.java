/*
 * Declares the device alias calls. Creation posts the alias as the request body, while deletion
 * identifies it only by device number, and both send the access token as a query parameter.
 */
package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.DeviceAliasDto;

import retrofit2.http.Query;

public interface DeviceAliasApi {

    @retrofit2.http.DELETE("v1/device_aliases")
    retrofit2.Call<Void> deleteDeviceAlias(@Query("accessToken") String accessToken,
                                  @Query("deviceNumber") String deviceNumber);

    @retrofit2.http.POST("v1/device_aliases")
    retrofit2.Call<Void> createDeviceAlias(@Query("accessToken") String accessToken,
                                  @retrofit2.http.Body DeviceAliasDto deviceAlias);

}
