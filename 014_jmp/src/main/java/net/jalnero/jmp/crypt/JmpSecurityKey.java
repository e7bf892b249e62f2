package net.jalnero.jmp.crypt;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

/**
 * An AES key and its id. The id is "{AES" plus the first four bytes of the key's SHA-1 digest in
 * hex plus "}"; it prefixes every text encrypted with the key, so such text is told apart from
 * plain text and from text encrypted with another key.
 */
public class JmpSecurityKey {

    private final Key key;
    private final String keyId;

    public JmpSecurityKey(byte[] rawKey) {
        this.key = new SecretKeySpec(rawKey, "AES");
        try {
            // Only the first 4 of SHA-1's 20 bytes are used, so the id is always 13 characters:
            // "{AES", 8 hex digits, "}".
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(rawKey);
            StringBuilder id = new StringBuilder("{AES");
            for (int i = 0; i < 4; i++) {
                // Masking prints a negative byte such as -1 as "ff" instead of sign-extended hex.
                id.append(String.format("%02x", digest[i] & 0xff));
            }
            this.keyId = id.append('}').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public Key getKey() {
        return key;
    }

    public String getKeyId() {
        return keyId;
    }
}
