/*
 * Stand-in for play-services-location's LocationListener (the fused location provider is part of
 * the Google Play services app, which this host lacks).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
