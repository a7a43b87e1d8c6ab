/*
 * Opens a named preferences file wrapped in SecurePreferences. The wrapper is given the key
 * storage that SecurityModule picks for this device's API level, plus Base64 codecs that convert
 * between bytes and stored strings. The constructor builds one CommonModule and one SecurityModule
 * over the same Context and reuses them for every file it opens.
 */
package app.security.module;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.api.SecurityStorage;
import app.security.prefs.SecurePreferences;
import kotlin.jvm.functions.Function1;

public final class EncryptedPreferencesFactory {

    private final Context context;
    private final CommonModule commonModule;
    private final SecurityModule securityModule;

    public EncryptedPreferencesFactory(Context context) {
        this.context = context;
        this.commonModule = new CommonModule(context);
        this.securityModule = new SecurityModule(context, this.commonModule);
    }

    /**
     * Each call builds a new storage and wrapper. The file is opened in private mode, and the
     * same Base64 codecs serve both directions.
     */
    public SharedPreferences openPreferences(String fileName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        SecurityStorage securityStorage = securityModule.getSecurityStorage();
        Function1<String, byte[]> decoder = commonModule.base64Decoder();
        Function1<byte[], String> encoder = commonModule.base64Encoder();

        return new SecurePreferences(sharedPreferences, securityStorage, decoder, encoder);
    }
}
