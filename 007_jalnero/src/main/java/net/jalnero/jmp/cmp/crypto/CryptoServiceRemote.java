package net.jalnero.jmp.cmp.crypto;

import javax.ejb.Remote;

/**
 * Remote crypto service ("cmp.CryptoServiceEJB"): encrypts and decrypts stored secrets.
 */
@Remote
public interface CryptoServiceRemote {

    /**
     * Both methods take and return strings, so cipher text is handled as text.
     */
    String encrypt(String text);

    String decrypt(String cipherText);
}
