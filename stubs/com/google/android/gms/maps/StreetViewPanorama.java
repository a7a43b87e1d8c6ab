/*
 * Stand-in for Google Maps' StreetViewPanorama (play-services-maps needs the Google Play services
 * app, which this host lacks). This host has no Street View imagery, so every position the app
 * asks for has no panorama: the change listener gets a null location on the main thread, as the
 * real one does for a place without a panorama.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewPanorama {

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private OnStreetViewPanoramaChangeListener changeListener;

    StreetViewPanorama() {
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    public void setPosition(LatLng position) {
        mainThread.post(() -> {
            if (changeListener != null) {
                changeListener.onStreetViewPanoramaChange(null);
            }
        });
    }
}
