/*
 * Holds a Context and hands out the default SharedPreferences for it.
 */
package com.fenmefen.fenmefen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Hands out the SharedPreferences that PreferenceStore reads and writes.
 */
public final class PreferenceProvider {

    public enum PreferenceMode {
        DEFAULT
    }

    private final Context context;

    public PreferenceProvider(Context context) {
        this.context = context;
    }

    /**
     * The mode is not read, so every mode yields the context's default shared preferences.
     */
    public SharedPreferences getPreferences(PreferenceMode mode) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
