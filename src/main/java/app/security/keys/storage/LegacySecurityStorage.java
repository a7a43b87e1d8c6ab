package app.security.keys.storage;

import android.security.keystore.KeyProperties;

import app.crypto.api.SecurityStorage;
import app.security.keys.KeySpecProvider;
import app.security.util.CalendarYearAdder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * An AES key in the Android keystore under one alias, made on first use from a
 * KeyGenParameterSpec (API 23 and above). Values are encrypted with AES-GCM.
 */
public final class LegacySecurityStorage implements SecurityStorage {

    // The key may be used from now for this many years.
    private static final int VALIDITY_YEARS = 25;

    private final String alias;
    private final Function0<KeyStore> keyStoreFactory;
    private final Function1<String, Cipher> cipherFactory;
    private final Function0<KeyGenerator> keyGeneratorFactory;
    private final CalendarYearAdder calendar;
    private final KeySpecProvider keySpecProvider;

    public LegacySecurityStorage(String alias, Function0<KeyStore> keyStoreFactory,
                                 Function1<String, Cipher> cipherFactory, Function0<KeyGenerator> keyGeneratorFactory,
                                 CalendarYearAdder calendar, KeySpecProvider keySpecProvider) {
        this.alias = alias;
        this.keyStoreFactory = keyStoreFactory;
        this.cipherFactory = cipherFactory;
        this.keyGeneratorFactory = keyGeneratorFactory;
        this.calendar = calendar;
        this.keySpecProvider = keySpecProvider;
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

    private Key secretKey() throws Exception {
        KeyStore keyStore = keyStoreFactory.invoke();
        keyStore.load(null);
        if (keyStore.containsAlias(alias)) {
            return keyStore.getKey(alias, null);
        }
        KeyGenerator generator = keyGeneratorFactory.invoke();
        generator.init(keySpecProvider
                .keyGenSpecBuilder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeyValidityStart(calendar.createCalendar().getTime())
                .setKeyValidityEnd(calendar.addYears(calendar.createCalendar(), VALIDITY_YEARS))
                .build());
        return generator.generateKey();
    }
}
