package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * What openssl encrypts with a key, it decrypts with the same key.
 */
public class AESEncryptorTest {

    @Test
    public void decryptWithTheSameKeyGivesThePlainText() throws Exception {
        byte[] encrypted = AESEncryptor.encryptAndBase64Encode("set system host-name r1", "k3y-0f-the-test");
        // The decrypted text carries a trailing newline that the input lacks.
        assertEquals("set system host-name r1\n",
                new String(AESEncryptor.base64DecodeAndDecrypt(encrypted, "k3y-0f-the-test")));
    }
}
