// Stand-in for Android's hardware-backed "AndroidKeyStore" provider, which Robolectric lacks: keys live in memory only.
package keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class InMemoryKeyStore extends KeyStoreSpi {
    public static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    // Registers the provider under the name "AndroidKeyStore" when none is present.
    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Provider p = new Provider("AndroidKeyStore", "1", "in-memory stand-in") {};
            p.put("KeyStore.AndroidKeyStore", InMemoryKeyStore.class.getName());
            p.put("KeyGenerator.AES", Generator.class.getName());
            Security.addProvider(p);
        }
    }

    public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
    public Certificate[] engineGetCertificateChain(String alias) { return null; }
    public Certificate engineGetCertificate(String alias) { return null; }
    public Date engineGetCreationDate(String alias) { return null; }
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
    /**
     * Silently ignores the encoded key, where the real AndroidKeyStore rejects byte-array entries
     * with a KeyStoreException.
     */
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {}
    public void engineSetCertificateEntry(String alias, Certificate cert) {}
    public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
    public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
    public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
    public int engineSize() { return KEYS.size(); }
    public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
    public boolean engineIsCertificateEntry(String alias) { return false; }
    public String engineGetCertificateAlias(Certificate cert) { return null; }
    public void engineStore(OutputStream stream, char[] password) {}
    public void engineLoad(InputStream stream, char[] password) {}

    // AES keys generated into the store under the spec's alias.
    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        protected void engineInit(SecureRandom random) {}
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) { alias = ((KeyGenParameterSpec) spec).getKeystoreAlias(); }
        protected void engineInit(int keySize, SecureRandom random) {}

        protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            // Always 256 bits whatever size the spec asks for, and getEncoded returns the raw
            // bytes, whereas real AndroidKeyStore keys return null there.
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }
}
