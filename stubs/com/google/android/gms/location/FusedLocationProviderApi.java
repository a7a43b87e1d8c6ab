/*
 * Stand-in for play-services-location's FusedLocationProviderApi (the fused location provider is
 * part of the Google Play services app, which this host lacks). It hands on to Android's
 * LocationManager, so Robolectric's ShadowLocationManager can set what it reports: the last
 * location is the newest known one of the enabled providers, and updates come from every
 * provider except the passive one (only the passive one for PRIORITY_NO_POWER), on the main
 * thread. A new request for the same listener replaces its old one, and updates stop once the
 * client is disconnected.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = locationManager(client);
        synchronized (forwarders) {
            android.location.LocationListener old = forwarders.remove(listener);
            if (old != null) {
                manager.removeUpdates(old);
            }
            android.location.LocationListener forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (client.isConnected()) {
                        listener.onLocationChanged(location);
                    } else {
                        manager.removeUpdates(this);
                    }
                }
            };
            forwarders.put(listener, forwarder);
            boolean passiveOnly = request.priority == LocationRequest.PRIORITY_NO_POWER;
            for (String provider : manager.getAllProviders()) {
                if (provider.equals(LocationManager.PASSIVE_PROVIDER) == passiveOnly) {
                    // This stub asks every provider for the shorter of the two intervals (with the
                    // defaults, every 10 minutes rather than hourly). The real provider aims at
                    // the interval and uses the fastest interval only as a cap.
                    manager.requestLocationUpdates(provider, Math.min(request.interval, request.fastestInterval), 0f, forwarder, Looper.getMainLooper());
                }
            }
        }
        return new PendingResult<Status>() {
            @Override
            public void setResultCallback(ResultCallback<? super Status> callback) {
                callback.onResult(new Status(CommonStatusCodes.SUCCESS));
            }
        };
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
