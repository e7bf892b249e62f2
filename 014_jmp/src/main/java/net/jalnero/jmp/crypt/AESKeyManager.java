package net.jalnero.jmp.crypt;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;

import net.jalnero.jmp.exception.JMPRuntimeException;

import org.jboss.util.Base64;

/**
 * Keeps the one AES key of the system. The key is stored Base64-encoded through the persister;
 * createKey makes and stores a new key only when none is stored yet, since a new key would leave
 * the stored encrypted values unreadable.
 */
public final class AESKeyManager implements CryptographKeyManager {

    private static final int KEY_SIZE = 128;
    /**
     * This is created eagerly and always reads and stores the key through DatabasePersister.
     */
    private static final AESKeyManager INSTANCE = new AESKeyManager(new DatabasePersister());

    private final CryptographKeyPersister persister;
    private JmpSecurityKey key;

    private AESKeyManager(CryptographKeyPersister persister) {
        this.persister = persister;
    }

    public static AESKeyManager getInst() {
        return INSTANCE;
    }

    @Override
    public synchronized JmpSecurityKey getKey() {
        // Only the first call reaches the store; later calls return the cached key.
        if (key == null) {
            key = createKey();
        }
        return key;
    }

    @Override
    public synchronized JmpSecurityKey createKey() {
        String stored = persister.readKey();
        // Empty stored text counts as no key, so a new key is generated and saved over it.
        if (stored != null && stored.length() > 0) {
            key = new JmpSecurityKey(Base64.decode(stored));
            return key;
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(KEY_SIZE);
            byte[] raw = generator.generateKey().getEncoded();
            // The key is saved before it is cached, so if saving throws, no key is cached and the
            // next call tries again.
            persister.saveKey(Base64.encodeBytes(raw));
            key = new JmpSecurityKey(raw);
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new JMPRuntimeException("AES key generation is not available", e);
        }
    }
}
