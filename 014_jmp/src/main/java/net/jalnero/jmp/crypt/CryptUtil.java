/*
 * Static helpers for device passwords and general strings. encodePwd Base64-encodes the text and
 * then AES-encrypts it, and decodePwd undoes the two steps in reverse order. encrypt and decrypt
 * hand off to a new AES manager from CryptographFactory on every call.
 */
package net.jalnero.jmp.crypt;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jboss.logging.Logger;
import org.jboss.util.Base64;

public final class CryptUtil {
    private static Logger logger = Logger.getLogger(CryptUtil.class);

    private CryptUtil() {
    }

    public static void registBCProvider() {
        // Bouncy Castle is added only when no provider named BC is registered, so repeated calls
        // do not add it twice.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    public static String encodePwd(String text) {
        String cipherText = new String(Base64.encodeBytes(text.getBytes()));
        try {
            cipherText = encrypt(cipherText);
        } catch (Exception e) {
            logger.error("Encode device password error, please check the AESKey!");
            logger.debug("Encode device password error details:", e);
            // Encoding failures surface as IllegalStateException, while decoding failures below
            // are only logged.
            throw new IllegalStateException("Encode device password error", e);
        }
        return cipherText;
    }

    public static String decodePwd(String cipherText) {
        String text = cipherText;
        try {
            text = decrypt(cipherText);
            text = new String(Base64.decode(text));
        } catch (Exception e) {
            // On failure the method returns whatever text held last: the input if decrypt threw,
            // or the decrypted Base64 string if decoding threw.
            logger.error("Decode device password error, please check the AESKey!" + cipherText);
            logger.debug("Decode device password error dtails:", e);
        }
        return text;
    }

    public static String encrypt(String text) {
        return getCryptographManager().encrypt(text);
    }

    public static String decrypt(String cipherText) {
        return getCryptographManager().decrypt(cipherText);
    }

    private static CryptographManager getCryptographManager() {
        return CryptographFactory.createCryptographManager(CryptographFactory.ALGORITHM_AES);
    }
}
