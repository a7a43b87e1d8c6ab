package app.crypto.api;

/** Combines {@link Encryptor} and {@link Decryptor}. */
public interface SecurityStorage extends Encryptor, Decryptor {

}
