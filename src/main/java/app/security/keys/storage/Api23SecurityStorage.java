package app.security.keys.storage;

import android.content.SharedPreferences;

import app.crypto.api.SecurityStorage;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.nio.charset.StandardCharsets;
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
public final class Api23SecurityStorage implements SecurityStorage {

    private static final String WRAPPED_KEY = "SecurityStorageKey";
    private static final int KEY_BYTES = 16;

    private final SharedPreferences preferences;
    private final SecurityStorage keyWrapper;
    private final Function1<String, Cipher> cipherFactory;
    private final Function1<byte[], String> encoder;
    private final Function1<String, byte[]> decoder;

    public Api23SecurityStorage(SharedPreferences preferences, SecurityStorage keyWrapper,
                                Function0<KeyStore> keyStoreFactory, Function1<String, Cipher> cipherFactory,
                                Function1<byte[], String> encoder, Function1<String, byte[]> decoder) {
        this.preferences = preferences;
        this.keyWrapper = keyWrapper;
        this.cipherFactory = cipherFactory;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    @Override public byte[] encrypt(byte[] data) throws InvalidKeyException {
        try {
            return Ciphers.encrypt(cipherFactory.invoke(Ciphers.AES), secretKey(), data);
        } catch (Throwable e) {
            throw Ciphers.rethrow(e);
        }
    }

    @Override public byte[] encryptString(String data) throws InvalidKeyException {
        return encrypt(data.getBytes(StandardCharsets.UTF_8));
    }

    @Override public byte[] decrypt(byte[] data) throws InvalidKeyException {
        try {
            return Ciphers.decrypt(cipherFactory.invoke(Ciphers.AES), secretKey(), data);
        } catch (Throwable e) {
            throw Ciphers.rethrow(e);
        }
    }

    private Key secretKey() throws InvalidKeyException {
        if (!preferences.contains(WRAPPED_KEY)) {
            byte[] key = new byte[KEY_BYTES];
            new SecureRandom().nextBytes(key);
            preferences.edit().putString(WRAPPED_KEY, encoder.invoke(keyWrapper.encrypt(key))).commit();
        }
        return new SecretKeySpec(keyWrapper.decrypt(decoder.invoke(preferences.getString(WRAPPED_KEY, null))), "AES");
    }
}
