/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding through the Bouncy Castle
 * provider, using the current key from AESKeyManager. Cipher text is the key id followed by the
 * Base64 of the encrypted bytes. Both directions use that prefix to tell whether a string is
 * already encrypted, so encrypt returns prefixed input unchanged and decrypt returns unprefixed
 * input unchanged. The key manager and the Cipher are created on first use and then reused by this
 * instance.
 */
package net.jalnero.jmp.crypt;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import net.jalnero.jmp.exception.JMPRuntimeException;

import org.jboss.util.Base64;

public class AESCryptography implements CryptographManager {
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";

    private CryptographKeyManager keyManager;
    private Cipher cipher;

    public AESCryptography() {
        // The BC provider is registered up front so that getCipher can ask for it by name.
        CryptUtil.registBCProvider();
    }

    private CryptographKeyManager getKeyManager() {
        if (keyManager == null) {
            keyManager = AESKeyManager.getInst();
        }
        return keyManager;
    }

    private JmpSecurityKey getJmpKey() {
        return getKeyManager().getKey();
    }

    private Cipher getCipher() {
        // The Cipher is made once for this instance and initialised again before each encrypt or
        // decrypt, so the mode and key are set on every call.
        if (cipher == null) {
            try {
                cipher = Cipher.getInstance(CIPHER_ALGORITHM, "BC");
            } catch (NoSuchAlgorithmException e) {
                // A lookup failure is rethrown as JMPRuntimeException and leaves cipher null, so
                // the next call tries again.
                handleException(e);
            } catch (NoSuchProviderException e) {
                handleException(e);
            } catch (NoSuchPaddingException e) {
                handleException(e);
            }
        }
        return cipher;
    }

    private void handleException(Exception e) {
        throw new JMPRuntimeException("Get cipher instance error!", e);
    }

    @Override
    public String encrypt(String text) {
        String cipherText = null;
        JmpSecurityKey jmpKey = getJmpKey();
        Key aesKey = jmpKey.getKey();
        // A null text fails here in startsWith with a NullPointerException.
        if (!isEncryptByAES(text, jmpKey.getKeyId())) {
            Cipher aesCipher = getCipher();
            try {
                aesCipher.init(Cipher.ENCRYPT_MODE, aesKey);
                // getBytes and the new String in decrypt both use the platform default charset, so
                // the two sides need matching defaults to round-trip non-ASCII text.
                byte[] encrypted = aesCipher.doFinal(text.getBytes());
                // For example, with key id K and encrypted bytes that encode to QUJD, the result
                // is KQUJD.
                cipherText = jmpKey.getKeyId() + encodeBase64(encrypted);
            } catch (InvalidKeyException e) {
                handleEncryptException(e);
            } catch (IllegalBlockSizeException e) {
                handleEncryptException(e);
            } catch (BadPaddingException e) {
                handleEncryptException(e);
            }
        } else {
            cipherText = text;
        }
        return cipherText;
    }

    private void handleEncryptException(Exception e) {
        throw new JMPRuntimeException("do encrypt error!", e);
    }

    @Override
    public String decrypt(String cipherText) {
        String text = null;
        JmpSecurityKey jmpKey = getJmpKey();
        Key aesKey = jmpKey.getKey();
        if (isEncryptByAES(cipherText, jmpKey.getKeyId())) {
            Cipher aesCipher = getCipher();
            try {
                // The key-id prefix is removed before Base64 decoding; text carrying a different
                // key id does not match the check above and is returned as it is.
                String cipherBase64 = cipherText.substring(jmpKey.getKeyId().length());
                aesCipher.init(Cipher.DECRYPT_MODE, aesKey);
                byte[] decrypted = aesCipher.doFinal(decodeBase64(cipherBase64));
                text = new String(decrypted);
            } catch (InvalidKeyException e) {
                handleDecryptException(e);
            } catch (IllegalBlockSizeException e) {
                handleDecryptException(e);
            } catch (BadPaddingException e) {
                handleDecryptException(e);
            }
        } else {
            text = cipherText;
        }
        return text;
    }

    private boolean isEncryptByAES(String cipherText, String keyId) {
        boolean result = false;
        // Plain text that happens to begin with the key id is treated as encrypted.
        if (cipherText.startsWith(keyId)) {
            result = true;
        }
        return result;
    }

    private void handleDecryptException(Exception e) {
        throw new JMPRuntimeException("do decrypt error!", e);
    }

    private String encodeBase64(byte[] data) {
        return Base64.encodeBytes(data);
    }

    private byte[] decodeBase64(String str) {
        return Base64.decode(str);
    }
}
