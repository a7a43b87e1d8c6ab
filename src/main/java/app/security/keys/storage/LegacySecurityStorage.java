/*
 * Keeps an AES key in the Android keystore under one alias, for AesStorage's GCM encrypt and
 * decrypt. Each call to secretKey loads the keystore. It returns the stored key, or on the first
 * call generates one whose purposes, block mode and padding match AesStorage's "AES/GCM/NoPadding"
 * cipher.
 */
package app.security.keys.storage;

import android.security.keystore.KeyProperties;

import app.security.keys.KeySpecProvider;
import app.security.util.CalendarYearAdder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * An AES key in the Android keystore under one alias, made on first use from a
 * KeyGenParameterSpec (API 23 and above). Values are encrypted with AES-GCM.
 */
public final class LegacySecurityStorage extends AesStorage {

    // The key may be used from now for this many years.
    private static final int VALIDITY_YEARS = 25;

    private final String alias;
    private final Function0<KeyStore> keyStoreFactory;
    private final Function0<KeyGenerator> keyGeneratorFactory;
    private final CalendarYearAdder calendarProvider;
    private final KeySpecProvider keySpecProvider;

    public LegacySecurityStorage(String alias, Function0<KeyStore> keyStoreFactory,
                                 Function1<String, Cipher> cipherFactory, Function0<KeyGenerator> keyGeneratorFactory,
                                 CalendarYearAdder calendarProvider, KeySpecProvider keySpecProvider) {
        super(cipherFactory);
        this.alias = alias;
        this.keyStoreFactory = keyStoreFactory;
        this.keyGeneratorFactory = keyGeneratorFactory;
        this.calendarProvider = calendarProvider;
        this.keySpecProvider = keySpecProvider;
    }

    @Override Key secretKey() throws Exception {
        KeyStore keyStore = keyStoreFactory.invoke();
        // Loading with null is required before containsAlias or getKey can be used.
        keyStore.load(null);
        if (keyStore.containsAlias(alias)) {
            // Read with a null password, which is how the keystore holds keys made by
            // KeyGenerator.
            return keyStore.getKey(alias, null);
        }
        KeyGenerator generator = keyGeneratorFactory.invoke();
        // Encrypt and decrypt purposes are ORed into one flag set. GCM with no padding must match
        // the cipher transformation, or cipher init rejects the key.
        generator.init(keySpecProvider
                .keyGenSpecBuilder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeyValidityStart(calendarProvider.createCalendar().getTime())
                .setKeyValidityEnd(calendarProvider.addYears(calendarProvider.createCalendar(), VALIDITY_YEARS))
                .build());
        // Generating stores the key under the alias, so the next call takes the containsAlias
        // branch.
        return generator.generateKey();
    }
}
