package app.security.keys.storage;

import android.content.SharedPreferences;

import app.crypto.api.SecurityStorage;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Below API 23 the keystore holds no AES keys: an AES key is made here on first use, wrapped by the
 * RSA storage and kept, encoded, in the security preferences. Values are encrypted with AES-GCM.
 * The key store is the RSA storage's business; this class only takes it in the caller's form.
 */
public final class Api23SecurityStorage extends AesStorage {

    private static final String WRAPPED_KEY = "SecurityStorageKey";
    /**
     * 16 bytes gives an AES-128 key.
     */
    private static final int KEY_BYTES = 16;

    private final SharedPreferences preferences;
    private final SecurityStorage keyWrapper;
    private final Function1<byte[], String> encoder;
    private final Function1<String, byte[]> decoder;

    public Api23SecurityStorage(SharedPreferences preferences, SecurityStorage keyWrapper,
                                Function0<KeyStore> keyStoreFactory, Function1<String, Cipher> cipherFactory,
                                Function1<byte[], String> encoder, Function1<String, byte[]> decoder) {
        super(cipherFactory);
        this.preferences = preferences;
        this.keyWrapper = keyWrapper;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    @Override Key secretKey() throws InvalidKeyException {
        // The key is made once per preferences file; later calls reuse the stored wrapped form.
        if (!preferences.contains(WRAPPED_KEY)) {
            byte[] key = new byte[KEY_BYTES];
            new SecureRandom().nextBytes(key);
            // commit writes before returning, so the read just below finds the new value.
            preferences.edit().putString(WRAPPED_KEY, encoder.invoke(keyWrapper.encrypt(key))).commit();
        }
        // Even a freshly made key is read back and unwrapped, so every call costs one RSA decrypt.
        return new SecretKeySpec(keyWrapper.decrypt(decoder.invoke(preferences.getString(WRAPPED_KEY, null))), "AES");
    }
}
