/*
 * Stand-in for the Android keystore, the "AndroidKeyStore" security provider. That keystore is a
 * device part (keys held by a system service), which Robolectric lacks. This is a plain
 * java.security.Provider under the same name: a KeyStore over one in-memory table of entries, an RSA
 * KeyPairGenerator that takes a KeyPairGeneratorSpec, and an AES KeyGenerator that takes a
 * KeyGenParameterSpec. The keys come from the JDK's own RSA and AES generators, sized as the spec
 * asks, and are kept under the spec's alias for as long as this provider object lives, as a device
 * keeps them across app starts; a new provider is a new, empty keystore. Nothing else of the specs is
 * enforced. The host side (a test, or the start command) registers it with Security.addProvider;
 * the app's code never does.
 */
package keystore;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class InMemoryAndroidKeyStore extends Provider {

    public static final String NAME = "AndroidKeyStore";

    /** Alias to its key and, for a key pair, the certificate that holds the public key. */
    private final Map<String, Object[]> entries = new ConcurrentHashMap<>();

    public InMemoryAndroidKeyStore() {
        super(NAME, "1.0", "In-memory stand-in for the Android keystore");
        putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null) {
            @Override public Object newInstance(Object param) {
                return new Store();
            }
        });
        putService(new Service(this, "KeyPairGenerator", "RSA", RsaGenerator.class.getName(), null, null) {
            @Override public Object newInstance(Object param) {
                return new RsaGenerator();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", AesGenerator.class.getName(), null, null) {
            @Override public Object newInstance(Object param) {
                return new AesGenerator();
            }
        });
    }

    private final class Store extends KeyStoreSpi {
        // Only the members the app calls work; the others throw.
        @Override public void engineLoad(InputStream stream, char[] password) {}

        @Override public boolean engineContainsAlias(String alias) {
            return entries.containsKey(alias);
        }

        @Override public Key engineGetKey(String alias, char[] password) {
            Object[] entry = entries.get(alias);
            return entry == null ? null : (Key) entry[0];
        }

        @Override public Certificate engineGetCertificate(String alias) {
            Object[] entry = entries.get(alias);
            return entry == null ? null : (Certificate) entry[1];
        }

        @Override public Certificate[] engineGetCertificateChain(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override public void engineDeleteEntry(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override public Enumeration<String> engineAliases() {
            throw new UnsupportedOperationException();
        }

        @Override public int engineSize() {
            throw new UnsupportedOperationException();
        }

        @Override public boolean engineIsKeyEntry(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override public boolean engineIsCertificateEntry(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override public Date engineGetCreationDate(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override public String engineGetCertificateAlias(Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by this provider's generators");
        }

        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by this provider's generators");
        }

        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("keys are made by this provider's generators");
        }

        @Override public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the keystore is not written out");
        }
    }

    private final class RsaGenerator extends KeyPairGeneratorSpi {
        private KeyPairGeneratorSpec spec;

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyPairGeneratorSpec)) {
                throw new InvalidAlgorithmParameterException("a KeyPairGeneratorSpec is needed");
            }
            spec = (KeyPairGeneratorSpec) params;
        }

        @Override public void initialize(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyPairGeneratorSpec is needed");
        }

        @Override public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
                KeyPair pair = generator.generateKeyPair();
                entries.put(spec.getKeystoreAlias(),
                        new Object[] {pair.getPrivate(), new PublicKeyCertificate(pair.getPublic())});
                return pair;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(spec.getKeySize() > 0 ? spec.getKeySize() : 128);
                SecretKey key = generator.generateKey();
                entries.put(spec.getKeystoreAlias(), new Object[] {key, null});
                return key;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Holds the public key of a generated pair; it is neither encoded nor signed. */
    private static final class PublicKeyCertificate extends Certificate {
        private final PublicKey publicKey;

        PublicKeyCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override public PublicKey getPublicKey() {
            return publicKey;
        }

        @Override public byte[] getEncoded() throws CertificateEncodingException {
            throw new CertificateEncodingException("a stand-in certificate has no encoding");
        }

        @Override public void verify(PublicKey key) throws SignatureException {
            throw new SignatureException("a stand-in certificate is not signed");
        }

        @Override public void verify(PublicKey key, String sigProvider) throws SignatureException {
            throw new SignatureException("a stand-in certificate is not signed");
        }

        @Override public String toString() {
            return "stand-in certificate for " + publicKey.getAlgorithm() + " public key";
        }
    }
}
