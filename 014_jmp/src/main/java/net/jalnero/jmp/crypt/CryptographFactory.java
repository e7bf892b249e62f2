/*
 * Maps an algorithm name to a CryptographManager; only AES is recognised, and it yields a new
 * AESCryptography on each call.
 */
package net.jalnero.jmp.crypt;

public class CryptographFactory {
    public static final String ALGORITHM_AES = "AES";

    public static CryptographManager createCryptographManager(String algorithmName) {
        CryptographManager cryptMgr = null;
        if (ALGORITHM_AES.equals(algorithmName)) {
            cryptMgr = new AESCryptography();
        } else {
            // For any other name the method returns null.
            new IllegalArgumentException("The input cryptography algorithm is not supported!"); //NOPMD
        }
        return cryptMgr;
    }

}
