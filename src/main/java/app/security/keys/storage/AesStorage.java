package app.security.keys.storage;

import app.crypto.api.SecurityStorage;
import kotlin.jvm.functions.Function1;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM for the two AES storages, which differ only in where their key comes from. The cipher
 * picks the IV (a keystore key allows no other), and the result is laid out as
 * [IV length][IV][cipher text].
 */
abstract class AesStorage implements SecurityStorage {

    /**
     * Must match the block mode and padding LegacySecurityStorage sets on its keystore key, or the
     * keystore refuses cipher init.
     */
    private static final String AES = "AES/GCM/NoPadding";
    private static final int TAG_BITS = 128;

    private final Function1<String, Cipher> cipherFactory;

    AesStorage(Function1<String, Cipher> cipherFactory) {
        this.cipherFactory = cipherFactory;
    }

    abstract Key secretKey() throws Exception;

    @Override public byte[] encrypt(byte[] data) throws InvalidKeyException {
        // Errors and runtime exceptions go out unchanged, not wrapped.
        try {
            return encrypt(cipherFactory.invoke(AES), secretKey(), data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override public byte[] encryptString(String data) throws InvalidKeyException {
        return encrypt(data.getBytes(StandardCharsets.UTF_8));
    }

    @Override public byte[] decrypt(byte[] data) throws InvalidKeyException {
        try {
            return decrypt(cipherFactory.invoke(AES), secretKey(), data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static byte[] encrypt(Cipher cipher, Key key, byte[] data) throws GeneralSecurityException {
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(data);
        // Example: a 12-byte IV and 5 bytes of data, plus the 16-byte tag doFinal appends, give 1
        // + 12 + 21 = 34 bytes. The single length byte limits the IV to 255 bytes.
        return ByteBuffer.allocate(1 + iv.length + encrypted.length)
                .put((byte) iv.length).put(iv).put(encrypted).array();
    }

    /** Input shorter than its layout says throws BufferUnderflowException. */
    private static byte[] decrypt(Cipher cipher, Key key, byte[] data) throws GeneralSecurityException {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // The mask reads the length byte as 0 to 255 rather than a negative number.
        byte[] iv = new byte[buffer.get() & 0xFF];
        buffer.get(iv);
        byte[] encrypted = new byte[buffer.remaining()];
        buffer.get(encrypted);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
        return cipher.doFinal(encrypted);
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions pass
        // undeclared. Callers write throw rethrow(e) because this never returns.
        throw (T) thrown;
    }
}
