package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

/**
 * Address of one cluster node: its IP address and the host name it resolves to. Two addresses are
 * the same node when their IP addresses are equal; the host name is only carried along.
 */
public class JmpIPAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ipAddress;
    private String hostName;

    public JmpIPAddress(String ipAddress, String hostName) {
        this.ipAddress = ipAddress;
        this.hostName = hostName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getHostName() {
        return hostName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof JmpIPAddress)) {
            return false;
        }
        String other = ((JmpIPAddress) o).ipAddress;
        return ipAddress == null ? other == null : ipAddress.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes the address alone to match equals. A null address hashes to 0 and equals only
        // another null address.
        return ipAddress == null ? 0 : ipAddress.hashCode();
    }

    @Override
    public String toString() {
        // Prints "null(...)" for a null address or host name.
        return ipAddress + "(" + hostName + ")";
    }
}
