/*
 * Contract for turning text into cipher text and back again.
 */
package net.jalnero.jmp.crypt;

public interface CryptographManager {
    String encrypt(String text);

    String decrypt(String cipherText);
}
