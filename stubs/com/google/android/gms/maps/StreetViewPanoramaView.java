/*
 * Stand-in for Google Maps' StreetViewPanoramaView (play-services-maps needs the Google Play
 * services app, which this host lacks): a plain grey placeholder that hands a stand-in
 * StreetViewPanorama to getStreetViewPanoramaAsync once onCreate has run, on the main thread.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StreetViewPanoramaView extends FrameLayout {

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<OnStreetViewPanoramaReadyCallback> waiting = new ArrayList<>();
    private StreetViewPanorama panorama;

    public StreetViewPanoramaView(Context context) {
        this(context, null);
    }

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x9E, 0x9E, 0x9E));
    }

    public void onCreate(Bundle savedInstanceState) {
        panorama = new StreetViewPanorama();
        for (OnStreetViewPanoramaReadyCallback callback : waiting) {
            deliver(callback);
        }
        waiting.clear();
    }

    /** Nothing runs while the placeholder is shown, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing runs while the placeholder is shown, so there is nothing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        panorama = null;
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        if (panorama == null) {
            waiting.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(OnStreetViewPanoramaReadyCallback callback) {
        StreetViewPanorama ready = panorama;
        mainThread.post(() -> callback.onStreetViewPanoramaReady(ready));
    }
}
