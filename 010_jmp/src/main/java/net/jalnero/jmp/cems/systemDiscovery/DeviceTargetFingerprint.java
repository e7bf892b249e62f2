package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;

/**
 * The SSH host key fingerprint expected from one host of a discovery target.
 */
public class DeviceTargetFingerprint implements Serializable {
    private int id;
    /**
     * hostName ties the fingerprint to one system, since a single target may cover several.
     */
    private String hostName;
    private String fingerprint;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getHostName() { return hostName; }
    public void setHostName(String hostName) { this.hostName = hostName; }
    public String getFingerprint() { return fingerprint; }
    public void setFingerprint(String fingerprint) { this.fingerprint = fingerprint; }
}
