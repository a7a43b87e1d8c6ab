/*
 * Broadcasts an Intent that carries only the given action, sent through the application instance
 * that UbiApp stores.
 */
package com.fenmefen.fenmefen;

import android.content.Intent;

public final class BroadcastUtil {

    public static void broadcast(String action) {
        UbiApp.getInstance().sendBroadcast(new Intent(action));
    }
}
