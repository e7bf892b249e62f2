/*
 * Contract for loading and storing a key in string form.
 */
package net.jalnero.jmp.crypt;

public interface CryptographKeyPersister {
    String readKey();

    void saveKey(String key);
}
