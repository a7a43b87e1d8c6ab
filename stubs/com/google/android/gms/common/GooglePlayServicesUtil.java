/*
 * Stand-in for play-services-base's GooglePlayServicesUtil (its error dialog leads to the Google
 * Play services app, which this host lacks): the error dialog is a plain alert that names the
 * error code and has an OK button.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * requestCode is ignored here, while the real dialog uses it to start its resolution.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services is not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
