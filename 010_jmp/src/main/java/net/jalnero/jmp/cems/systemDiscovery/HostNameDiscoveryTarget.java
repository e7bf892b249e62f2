package net.jalnero.jmp.cems.systemDiscovery;

/**
 * Discovery target given by the host name of one system.
 */
public class HostNameDiscoveryTarget extends DiscoveryTarget {
    private String hostName;

    public String getHostName() { return hostName; }
    public void setHostName(String hostName) { this.hostName = hostName; }

    @Override
    public String toString() {
        // Prints only the host name; the inherited SSH login is left out.
        return "HostNameDiscoveryMethod information : (host name : " + hostName + ")";
    }
}
