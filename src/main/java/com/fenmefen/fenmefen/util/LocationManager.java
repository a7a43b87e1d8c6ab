/*
 * Keeps the device's last known position in static state and updates it from Google Play Services
 * fused location. It starts from a default city chosen by app locale, Berlin for German and London
 * otherwise. getInstance creates the singleton only when location permission is granted and builds
 * the API client. connect must be called next; onConnected then seeds the last location and starts
 * periodic updates, and each update sends a broadcast. Static readers such as getLatLng and
 * isInGreatBritain use the stored location whether or not the client ever connected.
 */
package com.fenmefen.fenmefen.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.fenmefen.fenmefen.BroadcastUtil;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.error.AppStateException;

import java.util.List;
import java.util.Locale;

public final class LocationManager {

    private static LocationManager instance;
    /**
     * Never null: the static initializer sets it to the default city, and it is only replaced by
     * non-null locations.
     */
    private static Location lastLocation;

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private LocationConnectionCallbacks callbacks;
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                lastLocation = location;
                // The broadcast lets other components re-read the position after each new fix.
                BroadcastUtil.broadcast("fenmefen.LOCATION_RECEIVED");
            }
        }
    };

    static {
        initLastLocation();
    }

    private LocationManager() {
    }

    private class LocationConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnected(Bundle bundle) {
            try {
                // With no cached fix this returns null and the default is kept; a
                // SecurityException, for example after permission is revoked, is only logged.
                Location lastLoc = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (lastLoc != null) {
                    lastLocation = lastLoc;
                }
            } catch (SecurityException e) {
                Log.e("LocationManager", "", e);
            }
            // Updates start right after connecting, whether or not a cached fix was found.
            startUpdates();
        }

        @Override
        public void onConnectionSuspended(int cause) {
        }

        @Override
        public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
        }
    }

    public static boolean isLocationChanged() {
        // Compares against the default for the current locale, so a locale change since
        // initialisation also counts as a change.
        return lastLocation.getLatitude() != getDefaultLatLng().latitude
                || lastLocation.getLongitude() != getDefaultLatLng().longitude;
    }

    public static boolean ensureLocationPermission() throws AppStateException {
        // Throws unless fine or coarse location is granted; when it returns, the value is true.
        if (androidx.core.content.ContextCompat.checkSelfPermission(UbiApp.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(UbiApp.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new AppStateException();
        }
        return true;
    }

    public static LatLng getDefaultLatLng() {
        return LocaleHelper.getAppLocale() == Locale.GERMAN
                ? GeoUtils.BERLIN
                : GeoUtils.LONDON;
    }

    public static LocationManager getInstance() throws AppStateException {
        // Creation is synchronized on the class so concurrent callers share one instance;
        // permission is checked only when the instance is first created.
        synchronized (LocationManager.class) {
            if (instance == null) {
                ensureLocationPermission();
                instance = new LocationManager();
                instance.setupClient();
            }
            return instance;
        }
    }

    public static LatLng getLastLatLng() {
        return getLatLng(false);
    }

    public static LatLng getLatLng(boolean forceRelocate) {
        LatLng latLng = toLatLng(lastLocation);
        // Relocation only happens while the stored value equals one of the two default cities. It
        // re-runs initLastLocation with the current locale, so a position left at London after
        // switching to German becomes Berlin.
        if (forceRelocate && (latLng.equals(GeoUtils.BERLIN) || latLng.equals(GeoUtils.LONDON))) {
            initLastLocation();
            latLng = toLatLng(lastLocation);
        }

        return latLng;
    }

    public static String[] getPermissions() {
        return LOCATION_PERMISSIONS;
    }

    private void setupClient() {
        callbacks = new LocationConnectionCallbacks();

        googleApiClient = new GoogleApiClient.Builder(UbiApp.getInstance())
                .addConnectionCallbacks(callbacks)
                .addOnConnectionFailedListener(callbacks)
                .addApi(LocationServices.API)
                .build();

        locationRequest = new LocationRequest();
        // Requests a fix every 30,000 ms (30 s) and accepts them at most every 15,000 ms (15 s).
        locationRequest.setInterval(10 * 3000);
        locationRequest.setFastestInterval(5 * 3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    private static void initLastLocation() {
        // A synthetic location with an empty provider name, holding only the default coordinates.
        lastLocation = new Location("");
        lastLocation.setLatitude(getDefaultLatLng().latitude);
        lastLocation.setLongitude(getDefaultLatLng().longitude);
    }

    public static boolean isInGreatBritain() {
        try {
            // Reverse-geocodes the stored location and takes at most one result. Before any real
            // fix on a non-German locale this checks London's coordinates. Any exception,
            // including a missing country code, gives false.
            Geocoder geocoder = new Geocoder(UbiApp.getInstance(), Locale.getDefault());
            List<Address> addressList = geocoder.getFromLocation(
                    lastLocation.getLatitude(),
                    lastLocation.getLongitude(), 1);
            if (addressList != null && !addressList.isEmpty()) {
                Address address = addressList.get(0);
                return address.getCountryCode().equalsIgnoreCase("GB");
            }
        } catch (Exception e) {
            // do nothing
        }

        return false;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    private void startUpdates() {
        // Requests updates only on a connected client; onConnected calls this, so in that path the
        // check holds.
        if (googleApiClient.isConnected()) {
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        googleApiClient,
                        locationRequest,
                        locationListener
                );
            } catch (SecurityException e) {
                Log.e("LocationManager", "", e);
            }
        }
    }


    /**
     * Checks whether device settings satisfy locationRequest. It depends on setupClient having
     * run, which only happens through getInstance.
     */
    public void checkSettings(com.google.android.gms.common.api.ResultCallback<? super com.google.android.gms.location.LocationSettingsResult> callback) {

        com.google.android.gms.location.LocationSettingsRequest.Builder builder = new com.google.android.gms.location.LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        com.google.android.gms.location.LocationSettingsRequest settingsRequest = builder.build();
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsRequest).setResultCallback(callback);
    }

    public void connect() throws AppStateException {
        // Permission is checked again on every connect, so a revoked permission surfaces here as
        // AppStateException.
        ensureLocationPermission();
        boolean connected = googleApiClient.isConnected();
        if (!connected) {
            googleApiClient.connect();
        }
    }

    public void stopUpdates() {
        // Disconnecting the client is what ends the updates; no separate removal call is made.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

}
