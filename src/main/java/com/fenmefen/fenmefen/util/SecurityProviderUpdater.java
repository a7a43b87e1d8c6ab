package com.fenmefen.fenmefen.util;

import android.app.Activity;
import android.util.Log;

import c.c.a.b.g.a_2;

public final class SecurityProviderUpdater {

    public static void installSecurityProvider(Activity activity) {
        try {
            // A recoverable failure shows a dialog to resolve it. A non-recoverable one is only
            // logged.
            a_2.a(activity);
        } catch (c.c.a.b.d.h_2 ex) {
            c.c.a.b.d.i_2.o(ex.a(), activity, 0).show();
        } catch (c.c.a.b.d.g_2 ex) {
            Log.e("SecurityException", "Google Play Services not available.");
        }
    }
}
