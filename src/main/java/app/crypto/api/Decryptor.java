package app.crypto.api;

import java.nio.BufferUnderflowException;
import java.security.InvalidKeyException;

/**
 * Callers must handle InvalidKeyException; BufferUnderflowException is unchecked and may escape
 * undeclared.
 */
public interface Decryptor {
    /** Return PlainText = (DecryptedData buffer) from EncryptedData buffer (byte[]) data.
     * @param data is input data buffer. */
    byte[] decrypt(final byte[] data) throws BufferUnderflowException, InvalidKeyException;
}
