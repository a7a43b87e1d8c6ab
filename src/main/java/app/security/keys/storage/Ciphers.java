package app.security.keys.storage;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM for the two AES storages. The cipher picks the IV (a keystore key allows no other), and
 * the result is laid out as [IV length][IV][cipher text].
 */
final class Ciphers {

    static final String AES = "AES/GCM/NoPadding";
    private static final int TAG_BITS = 128;

    private Ciphers() {}

    static byte[] encrypt(Cipher cipher, Key key, byte[] data) throws GeneralSecurityException {
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(data);
        return ByteBuffer.allocate(1 + iv.length + encrypted.length)
                .put((byte) iv.length).put(iv).put(encrypted).array();
    }

    /** Input shorter than its layout says throws BufferUnderflowException. */
    static byte[] decrypt(Cipher cipher, Key key, byte[] data) throws GeneralSecurityException {
        ByteBuffer buffer = ByteBuffer.wrap(data);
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
        throw (T) thrown;
    }
}
