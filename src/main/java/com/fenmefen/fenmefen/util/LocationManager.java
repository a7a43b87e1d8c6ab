package com.fenmefen.fenmefen.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.d_2;
import com.google.android.gms.location.e_2;
import com.google.android.gms.maps.model.LatLng;
import com.fenmefen.fenmefen.BroadcastUtil;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.g.FenmefenStateException;

import java.util.List;
import java.util.Locale;

public final class LocationManager {

    private static LocationManager instance;
    /**
     * Never null. It starts at the locale default city and is replaced by real fixes as they
     * arrive.
     */
    private static Location lastLocation;

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private LocationConnectionCallbacks callbacks;
    private LocationRequest locationRequest;
    private f_2 googleApiClient;
    private d_2 locationListener = new d_2() {
        @Override
        public void G(Location location) {
            if (location != null) {
                lastLocation = location;
                BroadcastUtil.broadcast("fenmefen.LOCATION_RECEIVED");
            }
        }
    };

    static {
        initLastLocation();
    }

    private LocationManager() {
    }

    private class LocationConnectionCallbacks implements f_2.b_2, f_2.c_2 {
        @Override
        public void v(Bundle bundle) {
            try {
                Location lastLoc = e_2.d.b(googleApiClient);
                if (lastLoc != null) {
                    lastLocation = lastLoc;
                }
            } catch (SecurityException e) {
                Log.e("LocationManager", "", e);
            }
            startUpdates();
        }

        @Override
        public void j(int i) {
        }

        @Override
        public void F(c.c.a.b.d.b_2 connectionResult) {
        }
    }

    public static boolean isLocationChanged() {
        // Compares against the default for the current locale, so a change of locale also counts
        // as a move.
        return lastLocation.getLatitude() != getDefaultLatLng().b
                || lastLocation.getLongitude() != getDefaultLatLng().c;
    }

    public static boolean ensureLocationPermission() throws FenmefenStateException {
        if (androidx.core.content.a_2.a(UbiApp.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.a_2.a(UbiApp.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new FenmefenStateException();
        }
        return true;
    }

    public static LatLng getDefaultLatLng() {
        return LocaleHelper.getAppLocale() == Locale.GERMAN
                ? GeoUtils.BERLIN
                : GeoUtils.LONDON;
    }

    /**
     * Throws when neither location permission is granted. In that case no instance is created.
     */
    public static LocationManager getInstance() throws FenmefenStateException {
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
        // Being at either default city counts as having no fix. The location is then reset to the
        // current locale default.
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

        googleApiClient = new f_2.a_2(UbiApp.getInstance())
                .b(callbacks)
                .c(callbacks)
                .a(e_2.c)
                .d();

        locationRequest = new LocationRequest();
        // Interval of 30 seconds, with a fastest interval of 15 seconds.
        locationRequest.D(10 * 3000);
        locationRequest.z(5 * 3000);
        locationRequest.E(102);
    }

    private static void initLastLocation() {
        lastLocation = new Location("");
        lastLocation.setLatitude(getDefaultLatLng().b);
        lastLocation.setLongitude(getDefaultLatLng().c);
    }

    public static boolean isInGreatBritain() {
        try {
            Geocoder geocoder = new Geocoder(UbiApp.getInstance(), Locale.getDefault());
            List<Address> addressList = geocoder.getFromLocation(
                    lastLocation.getLatitude(),
                    lastLocation.getLongitude(), 1);
            if (addressList != null && !addressList.isEmpty()) {
                Address address = addressList.get(0);
                // Runs a blocking geocoder lookup on the last location. Any failure, including a
                // missing country code, counts as not in Great Britain.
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
        if (googleApiClient.m()) {
            try {
                e_2.d.a(
                        googleApiClient,
                        locationRequest,
                        locationListener
                );
            } catch (SecurityException e) {
                Log.e("LocationManager", "", e);
            }
        }
    }


    public void checkSettings(com.google.android.gms.common.api.m<? super com.google.android.gms.location.g_2> callback) {

        com.google.android.gms.location.f_2.a_2 builder = new com.google.android.gms.location.f_2.a_2()
                .a(locationRequest);

        com.google.android.gms.location.f_2 settingsRequest = builder.b();
        e_2.f.a(googleApiClient, settingsRequest).f(callback);
    }

    public void connect() throws FenmefenStateException {
        ensureLocationPermission();
        boolean connected = googleApiClient.m();
        if (!connected) {
            googleApiClient.d();
        }
    }

    public void stopUpdates() {
        if (googleApiClient.m()) {
            googleApiClient.f();
        }
    }

}
