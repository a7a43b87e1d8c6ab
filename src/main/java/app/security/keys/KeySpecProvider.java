package app.security.keys;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Hands out the keystore spec builders: the KeyPairGeneratorSpec one for the RSA key pair (before
 * API 23) and the KeyGenParameterSpec one for the AES key (API 23 and above).
 */
public final class KeySpecProvider {

    /**
     * The builders come from factories passed in, so the platform builders can be replaced; each
     * call goes straight to the factory.
     */
    private final Function1<? super Context, ? extends KeyPairGeneratorSpec.Builder> keyPairSpecFactory;
    private final Function2<? super String, ? super Integer, ? extends KeyGenParameterSpec.Builder> keyGenSpecFactory;

    public KeySpecProvider(Function1<? super Context, ? extends KeyPairGeneratorSpec.Builder> keyPairSpecFactory,
                           Function2<? super String, ? super Integer, ? extends KeyGenParameterSpec.Builder> keyGenSpecFactory) {
        this.keyPairSpecFactory = keyPairSpecFactory;
        this.keyGenSpecFactory = keyGenSpecFactory;
    }

    public KeyPairGeneratorSpec.Builder keyPairSpecBuilder(Context context) {
        return keyPairSpecFactory.invoke(context);
    }

    /**
     * purposes is a KeyProperties.PURPOSE_* bit mask; LegacySecurityStorage passes encrypt and
     * decrypt combined.
     */
    public KeyGenParameterSpec.Builder keyGenSpecBuilder(String alias, int purposes) {
        return keyGenSpecFactory.invoke(alias, purposes);
    }
}
