package com.fenmefen.fenmefen.network;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;

import app.strings.StringTable;

/**
 * Holds constant application information such as the privacy page address.
 */
public final class AppInfo {

    /**
     * Constant read once when the class loads.
     */
    public static final String PRIVACY_URL = StringTable.getString(-10343225455647L);

    /**
     * Read from resources on each call, so it follows the current locale configuration.
     */
    public static String getPrivacyAddress() {

        return UbiApp.getInstance().getResources().getString(R.string.PRIVACY_ADDRESS);
    }
}
