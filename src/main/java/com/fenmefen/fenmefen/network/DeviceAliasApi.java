package com.fenmefen.fenmefen.network;

import com.fenmefen.fenmefen.api.dto.DeviceAliasDto;

import i.w.t;

/**
 * Creation and deletion share one path and differ only by HTTP method. Deletion identifies the
 * alias by device number, not by alias id.
 */
public interface DeviceAliasApi {

    @i.w.b_2("v1/device_aliases")
    i.b_2<Void> deleteDeviceAlias(@t("accessToken") String accessToken,
                                  @t("deviceNumber") String deviceNumber);

    @i.w.o("v1/device_aliases")
    i.b_2<Void> createDeviceAlias(@t("accessToken") String accessToken,
                                  @i.w.a_2 DeviceAliasDto deviceAlias);

}
