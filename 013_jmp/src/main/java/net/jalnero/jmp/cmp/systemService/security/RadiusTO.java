/*
 * Describes one RADIUS server as plain serializable fields. The port is an int that stays 0 until
 * set, and no port range or address format is checked here.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

/**
 * A RADIUS server: its name, address, port and shared secret.
 */
public class RadiusTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String ipAddress;
    private int port;
    /**
     * Held as a plain String and written out with the rest of the object whenever it is
     * serialized.
     */
    private String sharedSecret;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getSharedSecret() {
        return sharedSecret;
    }

    public void setSharedSecret(String sharedSecret) {
        this.sharedSecret = sharedSecret;
    }
}
