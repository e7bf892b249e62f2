/*
 * Keeps the key as a string in the server's global attributes under the name AESKEY, using
 * ServerInfo for both reading and saving.
 */
package net.jalnero.jmp.crypt;

import net.jalnero.jmp.cmp.system.utils.ServerInfo;

public class DatabasePersister implements CryptographKeyPersister {

    private static final String PARAM_NAME_AESKEY = "AESKEY";

    @Override
    public String readKey() {
        return ServerInfo.getGlobalAttribute(PARAM_NAME_AESKEY);
    }

    @Override
    public void saveKey(String key) {
        ServerInfo.setGlobalAttribute(PARAM_NAME_AESKEY, key);
    }
}
