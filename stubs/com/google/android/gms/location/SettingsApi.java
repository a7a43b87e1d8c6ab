/*
 * Stand-in for play-services-location's SettingsApi (the location settings check is part of the
 * Google Play services app, which this host lacks). It reads Android's location providers: the
 * settings are met when the GPS provider is on for a high-accuracy request, or the GPS or network
 * provider for any other. When they are not met there is no Play services dialog that could turn
 * them on, so the status is SETTINGS_CHANGE_UNAVAILABLE rather than RESOLUTION_REQUIRED.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {

    /** LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE */
    private static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        return new PendingResult<LocationSettingsResult>() {
            @Override
            public void setResultCallback(ResultCallback<? super LocationSettingsResult> callback) {
                // This stub reads the providers when the callback is set. The real check starts as
                // soon as it is asked for.
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(check(client.getContext(), request)));
            }
        };
    }

    private static LocationSettingsResult check(Context context, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean met = true;
        for (LocationRequest wanted : request.requests) {
            met &= wanted.priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? gps : gps || network;
        }
        Status status = new Status(met ? CommonStatusCodes.SUCCESS : SETTINGS_CHANGE_UNAVAILABLE);
        return new LocationSettingsResult(status, new LocationSettingsStates(gps, network));
    }
}
