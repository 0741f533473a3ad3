// Stand-in for the device's Android keystore (Robolectric has none): a JCA provider "AndroidKeyStore" of RSA key pairs kept in memory.
package stubs.auth;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key pairs are made by KeyPairGenerator.getInstance("RSA", "AndroidKeyStore") under the alias of their
 * KeyGenParameterSpec and read through KeyStore.getInstance("AndroidKeyStore"), as the Auth0 credentials manager does;
 * each public key comes in a certificate that holds only the key. {@link #install()} adds the provider once.
 */
public final class DeviceKeyStore extends java.security.Provider {
    static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();
    static final Map<String, Date> CREATED = new ConcurrentHashMap<>();

    public DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "Android keystore stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
    }

    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
    }

    static final class PublicKeyCertificate extends Certificate {
        private final PublicKey key;

        PublicKeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override
        public byte[] getEncoded() {
            // Gives the encoded public key itself, not the DER-encoded X.509 certificate that the
            // Android keystore returns, so reading these bytes as a certificate fails.
            return key.getEncoded();
        }

        @Override
        public void verify(PublicKey key) throws SignatureException {
            // This stub only compares the keys and checks no signature, unlike a real
            // certificate's verify.
            if (!this.key.equals(key)) {
                throw new SignatureException("not the key of this certificate");
            }
        }

        @Override
        public void verify(PublicKey key, String sigProvider) throws SignatureException {
            verify(key);
        }

        @Override
        public String toString() {
            return "Certificate of " + key;
        }

        @Override
        public PublicKey getPublicKey() {
            return key;
        }
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize = 2048;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new InvalidParameterException("a KeyGenParameterSpec names the key's alias");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed");
            }
            // This stub reads only the alias and the key size; unlike Android, it does not enforce
            // the spec's purposes, digests, paddings or other settings.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            if (((KeyGenParameterSpec) params).getKeySize() > 0) {
                keySize = ((KeyGenParameterSpec) params).getKeySize();
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // The pair comes from the default software provider, so the private key's
                // getEncoded gives its bytes, while Android keystore private keys give null.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(keySize);
                KeyPair pair = generator.generateKeyPair();
                KEYS.put(alias, pair);
                CREATED.put(alias, new Date());
                return pair;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = KEYS.get(alias);
            return pair != null ? pair.getPrivate() : null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate != null ? new Certificate[]{certificate} : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair pair = KEYS.get(alias);
            return pair != null ? new PublicKeyCertificate(pair.getPublic()) : null;
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            KeyPair pair = KEYS.get(alias);
            return pair != null ? new KeyStore.PrivateKeyEntry(pair.getPrivate(), engineGetCertificateChain(alias)) : null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return CREATED.get(alias);
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            // Android's keystore accepts imported entries, but this stub refuses every one.
            throw new KeyStoreException("keys are made by the keystore's KeyPairGenerator");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("keys are made by the keystore's KeyPairGenerator");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("keys are made by the keystore's KeyPairGenerator");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
            CREATED.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, KeyPair> entry : KEYS.entrySet()) {
                if (entry.getValue().getPublic().equals(cert.getPublicKey())) {
                    return entry.getKey();
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the keystore keeps its keys itself");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            // the keys are in memory: nothing to read
        }
    }
}
