/*
 * Asks Google Play Services to install or update the device's security provider. A repairable
 * failure shows the Play Services error dialog in the given activity, while unavailability is only
 * logged.
 */
package com.fenmefen.fenmefen.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.security.ProviderInstaller;

public final class SecurityProviderUpdater {

    public static void installSecurityProvider(Activity activity) {
        try {
            ProviderInstaller.installIfNeeded(activity);
        } catch (com.google.android.gms.common.GooglePlayServicesRepairableException ex) {
            // Request code 0 is passed for the dialog, and its result is not handled here.
            com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(ex.getConnectionStatusCode(), activity, 0).show();
        } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException ex) {
            Log.e("SecurityException", "Google Play Services not available.");
        }
    }
}
