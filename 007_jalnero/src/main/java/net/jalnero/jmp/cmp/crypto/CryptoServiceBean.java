package net.jalnero.jmp.cmp.crypto;

import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.crypt.CryptUtil;

/**
 * The crypto service: stored secrets are encrypted and decrypted with the platform's AES key (CryptUtil).
 */
@Stateless(name = "cmp.CryptoServiceEJB")
@Remote({ CryptoServiceRemote.class })
public class CryptoServiceBean implements CryptoServiceRemote {

    // The bean holds no state, so any pooled instance can serve any call.
    @Override
    public String encrypt(String text) {
        return CryptUtil.encrypt(text);
    }

    @Override
    public String decrypt(String cipherText) {
        return CryptUtil.decrypt(cipherText);
    }
}
