package net.jalnero.jmp.cems.systemDiscovery;

/**
 * Discovery target given by the IP address of one system.
 */
public class IpAddressDiscoveryTarget extends DiscoveryTarget {
    private String ipAddress;

    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }

    @Override
    public String toString() {
        // Prints only the address; the inherited SSH login is left out.
        return "IpAddressDiscoveryMethod information : (ip address : " + ipAddress + ")";
    }
}
