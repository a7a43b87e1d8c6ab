/*
 * Builds the SecurityStorage that protects stored values, choosing between two implementations by
 * SDK level. Each implementation gets factories for keystore and JCA objects instead of ready-made
 * instances. Every factory is a stateless singleton function that creates a fresh KeyStore,
 * Cipher, generator or spec builder per call, throwing checked exceptions undeclared.
 * getSecurityStorage is the entry point; the private helpers only assemble its arguments, and both
 * storages receive the same alias string.
 */
package app.security.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import app.security.keys.KeySpecProvider;
import app.security.keys.storage.Api23SecurityStorage;
import app.security.keys.storage.KeyStoreStorage;
import app.security.keys.storage.LegacySecurityStorage;
import app.crypto.api.SecurityStorage;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.security.KeyPairGenerator;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public final class SecurityModule {
    public static final Companion Companion = new Companion(null);

    private final CommonModule commonModule;
    private final Context context;

    public SecurityModule(Context context, CommonModule commonModule) {
        this.context = context;
        this.commonModule = commonModule;
    }

    /**
     * Maps a JCA transformation string to a new Cipher on each call.
     */
    private Function1<String, Cipher> cipherFactory() {
        return CipherFactory.INSTANCE;
    }

    /**
     * KeyGenParameterSpec.Builder exists only from API 23, while this method also runs on older
     * devices; a builder is constructed only when its factory is invoked.
     */
    @SuppressLint({"NewApi"})
    private KeySpecProvider createKeySpecProvider() {
        return new KeySpecProvider(KeyPairSpecBuilderFactory.INSTANCE, KeyGenSpecBuilderFactory.INSTANCE);
    }

    /**
     * Used only by the API 23 and above branch of getSecurityStorage.
     */
    @SuppressLint({"InlinedApi"})
    private Function0<KeyGenerator> aesKeyGeneratorFactory() {
        return AesKeyGeneratorFactory.INSTANCE;
    }

    /**
     * Passed only to KeyStoreStorage, which is built only on devices below API 23.
     */
    private Function0<KeyPairGenerator> rsaKeyPairGeneratorFactory() {
        return RsaKeyPairGeneratorFactory.INSTANCE;
    }

    private Function0<KeyStore> keyStoreFactory() {
        return KeyStoreFactory.INSTANCE;
    }

    /**
     * Unlike LegacySecurityStorage, this storage needs the Context; a new one is built each time
     * getSecurityStorage takes the below-23 branch.
     */
    private SecurityStorage createAndroidKeyStorage() {
        return new KeyStoreStorage("SecurityModuleAlias", context, commonModule.createCalendarProvider(),
                keyStoreFactory(),
                cipherFactory(),
                rsaKeyPairGeneratorFactory(),
                createKeySpecProvider());
    }

    // Picks the storage implementation by the device's API level.
    public SecurityStorage getSecurityStorage() {
        // isBelow(M) is true when SDK_INT is under 23, which selects Api23SecurityStorage. API 23
        // and above gets LegacySecurityStorage. Only the first branch wraps the RSA-based
        // KeyStoreStorage and stores data in SECURITY_PREFS.
        return commonModule.createVersionChecker().isBelow(Build.VERSION_CODES.M) ?
                new Api23SecurityStorage(
                        commonModule.getSecurityPreferences(),
                        createAndroidKeyStorage(),
                        keyStoreFactory(),
                        cipherFactory(),
                        commonModule.base64Encoder(),
                        commonModule.base64Decoder()
                ) :
                new LegacySecurityStorage("SecurityModuleAlias",
                        keyStoreFactory(),
                        cipherFactory(),
                        aesKeyGeneratorFactory(),
                        commonModule.createCalendarProvider(),
                        createKeySpecProvider()
                );
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * An unknown algorithm or padding throws NoSuchAlgorithmException or NoSuchPaddingException,
     * which reach the caller unwrapped even though invoke declares no checked exceptions.
     */
    static final class CipherFactory extends Lambda<Cipher> implements Function1<String, Cipher> {
        public static final CipherFactory INSTANCE = new CipherFactory();

        CipherFactory() {
            super(1);
        }

        @Override
        public final Cipher invoke(String it) {
            try {
                return Cipher.getInstance(it);
            } catch (Throwable thrown) {
                // rethrowUnchecked never returns; the throw only tells the compiler this branch
                // ends.
                throw rethrowUnchecked(thrown);
            }
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original checked exception is thrown
            // unchanged, and T is inferred as RuntimeException at the call site.
            throw (T) thrown;
        }
    }

    /**
     * KeyPairGeneratorSpec is the pre-API-23 way to describe an AndroidKeyStore key pair.
     */
    static final class KeyPairSpecBuilderFactory extends Lambda<KeyPairGeneratorSpec.Builder> implements Function1<Context, KeyPairGeneratorSpec.Builder> {
        public static final KeyPairSpecBuilderFactory INSTANCE = new KeyPairSpecBuilderFactory();

        KeyPairSpecBuilderFactory() {
            super(1);
        }

        @Override
        public final KeyPairGeneratorSpec.Builder invoke(Context context) {
            return new KeyPairGeneratorSpec.Builder(context);
        }
    }

    /**
     * Raw Function2: invoke gets boxed arguments and casts them, so a non-String alias or
     * non-Number purposes fails with ClassCastException.
     */
    static final class KeyGenSpecBuilderFactory extends Lambda implements Function2 {
        public static final KeyGenSpecBuilderFactory INSTANCE = new KeyGenSpecBuilderFactory();

        KeyGenSpecBuilderFactory() {
            super(2);
        }

        @Override
        public Object invoke(Object alias, Object purposes) {
            // purposes is a KeyProperties bit mask; for example PURPOSE_ENCRYPT (1) |
            // PURPOSE_DECRYPT (2) arrives as Integer 3 and unboxes to 3.
            return createBuilder((String) alias, ((Number) purposes).intValue());
        }

        public final KeyGenParameterSpec.Builder createBuilder(String alias, int purposes) {
            return new KeyGenParameterSpec.Builder(alias, purposes);
        }
    }

    /**
     * Requests AES without naming a provider, unlike the RSA and KeyStore factories, which name
     * AndroidKeyStore.
     */
    static final class AesKeyGeneratorFactory extends Lambda<KeyGenerator> implements Function0<KeyGenerator> {
        public static final AesKeyGeneratorFactory INSTANCE = new AesKeyGeneratorFactory();

        AesKeyGeneratorFactory() {
            super(0);
        }

        @Override
        public final KeyGenerator invoke() {
            try {
                return KeyGenerator.getInstance("AES");
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Naming the AndroidKeyStore provider keeps generated key pairs inside the device keystore;
     * NoSuchProviderException passes through unchecked.
     */
    static final class RsaKeyPairGeneratorFactory extends Lambda<KeyPairGenerator> implements Function0<KeyPairGenerator> {
        public static final RsaKeyPairGeneratorFactory INSTANCE = new RsaKeyPairGeneratorFactory();

        RsaKeyPairGeneratorFactory() {
            super(0);
        }

        @Override
        public final KeyPairGenerator invoke() {
            try {
                return KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * The returned KeyStore is not loaded; it needs load(null) before entries can be read, or
     * KeyStoreException follows.
     */
    static final class KeyStoreFactory extends Lambda<KeyStore> implements Function0<KeyStore> {
        public static final KeyStoreFactory INSTANCE = new KeyStoreFactory();

        KeyStoreFactory() {
            super(0);
        }

        @Override
        public final KeyStore invoke() {
            try {
                return KeyStore.getInstance("AndroidKeyStore");
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
