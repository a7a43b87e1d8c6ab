package app.crypto.api;

import java.nio.BufferUnderflowException;
import java.security.InvalidKeyException;

/**
 * Only InvalidKeyException is checked. EncryptedEditor calls encryptString for every value it
 * stores, so both exceptions reach its put methods.
 */
public interface Encryptor {
    /** Return Ciphertext = (EncryptedData buffer) of input (byte[]) data.
     * @param data is input data buffer. */
    byte[] encrypt(final byte[] data) throws BufferUnderflowException, InvalidKeyException;

    /** Return Ciphertext = (EncryptedData buffer) of input String.
     * @param data is input data String. */
    byte[] encryptString(String data) throws BufferUnderflowException, InvalidKeyException;
}
