/*
 * Contract for supplying the current security key and creating one.
 */
package net.jalnero.jmp.crypt;

public interface CryptographKeyManager {
    JmpSecurityKey getKey();

    JmpSecurityKey createKey();
}
