/*
 * Runs RSA encryption and decryption with a key pair that lives in the Android keystore under one
 * alias. Each call to encrypt, encryptString or decrypt goes through run, which loads the
 * keystore. If the alias is missing, loadKeyStore first generates the pair. The pair is then read
 * back by alias: the certificate's public key for encryption and the private key for decryption.
 * Checked exceptions from the keystore and cipher escape through AesStorage.rethrow, not just the
 * declared InvalidKeyException.
 */
package app.security.keys.storage;

import android.content.Context;

import app.crypto.api.SecurityStorage;
import app.security.keys.KeySpecProvider;
import app.security.util.CalendarYearAdder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * An RSA key pair in the Android keystore under one alias, made on first use from a
 * KeyPairGeneratorSpec. The public key encrypts and the private key decrypts, so data must fit in
 * one RSA block: it wraps keys, not values.
 */
public final class KeyStoreStorage implements SecurityStorage {

    /**
     * PKCS#1 v1.5 padding adds 11 bytes, so one block holds at most the modulus size less 11 bytes
     * of data.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    // The certificate runs from now for this many years.
    private static final int VALIDITY_YEARS = 25;

    private final String alias;
    private final Context context;
    private final CalendarYearAdder calendarProvider;
    private final Function0<KeyStore> keyStoreFactory;
    private final Function1<String, Cipher> cipherFactory;
    private final Function0<KeyPairGenerator> keyPairGeneratorFactory;
    private final KeySpecProvider keySpecProvider;

    public KeyStoreStorage(String alias, Context context, CalendarYearAdder calendarProvider,
                           Function0<KeyStore> keyStoreFactory, Function1<String, Cipher> cipherFactory,
                           Function0<KeyPairGenerator> keyPairGeneratorFactory, KeySpecProvider keySpecProvider) {
        this.alias = alias;
        this.context = context;
        this.calendarProvider = calendarProvider;
        this.keyStoreFactory = keyStoreFactory;
        this.cipherFactory = cipherFactory;
        this.keyPairGeneratorFactory = keyPairGeneratorFactory;
        this.keySpecProvider = keySpecProvider;
    }

    @Override public byte[] encrypt(byte[] data) throws InvalidKeyException {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    @Override public byte[] encryptString(String data) throws InvalidKeyException {
        return encrypt(data.getBytes(StandardCharsets.UTF_8));
    }

    @Override public byte[] decrypt(byte[] data) throws InvalidKeyException {
        return run(Cipher.DECRYPT_MODE, data);
    }

    /**
     * Encryption never needs the private key, so the private key stays in the keystore.
     */
    private byte[] run(int mode, byte[] data) {
        try {
            KeyStore keyStore = loadKeyStore();
            Key key = mode == Cipher.ENCRYPT_MODE
                    ? keyStore.getCertificate(alias).getPublicKey() : keyStore.getKey(alias, null);
            Cipher cipher = cipherFactory.invoke(TRANSFORMATION);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (Throwable e) {
            // Rethrows the original throwable unchanged, so callers see the real keystore or
            // cipher exception rather than a wrapper.
            throw AesStorage.rethrow(e);
        }
    }

    private KeyStore loadKeyStore() throws Exception {
        KeyStore keyStore = keyStoreFactory.invoke();
        // A KeyStore must be loaded before any lookup; null means load without a stream or
        // password.
        keyStore.load(null);
        // Runs on every call, so the pair is made once per alias and later calls skip generation.
        if (!keyStore.containsAlias(alias)) {
            KeyPairGenerator generator = keyPairGeneratorFactory.invoke();
            // The subject is built from the alias, so an alias with a DN special character such as
            // "," makes X500Principal throw. Start and end dates come from two separate calendars,
            // the end being the later one shifted by VALIDITY_YEARS.
            generator.initialize(keySpecProvider.keyPairSpecBuilder(context)
                    .setAlias(alias)
                    .setSubject(new X500Principal("CN=" + alias))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(calendarProvider.createCalendar().getTime())
                    .setEndDate(calendarProvider.addYears(calendarProvider.createCalendar(), VALIDITY_YEARS))
                    .build());
            // The returned pair is not kept, because run reads it back by alias from the keystore.
            generator.generateKeyPair();
        }
        return keyStore;
    }
}
