package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.security.module.EncryptedPreferencesFactory;

/** A Secure Shared Preferences. Is a public access point to secured preferences. */
public final class SecurePreferences2 {

    public static final SecurePreferences2 instance = new SecurePreferences2();

//>> Construction:

    private SecurePreferences2() {}

//>> Interface:

    public static final SharedPreferences openPreferences(final Context context, final String fileName) {
        // Each call builds a new factory for the given context. Nothing is cached between calls,
        // so repeated opens repeat that work.
        return new EncryptedPreferencesFactory(context).openPreferences(fileName);
    }
}
