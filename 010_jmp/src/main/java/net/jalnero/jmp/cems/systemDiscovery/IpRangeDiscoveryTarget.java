package net.jalnero.jmp.cems.systemDiscovery;

/**
 * Discovery target given by the lowest and the highest IP address of a range, both included.
 */
public class IpRangeDiscoveryTarget extends DiscoveryTarget {
    private String lowerIp;
    private String upperIp;

    public String getLowerIp() { return lowerIp; }
    public void setLowerIp(String lowerIp) { this.lowerIp = lowerIp; }
    public String getUpperIp() { return upperIp; }
    public void setUpperIp(String upperIp) { this.upperIp = upperIp; }

    @Override
    public String toString() {
        // Prints the two bounds as given. The inherited SSH login is left out, and no check is
        // made that lower is at most upper.
        return "IpRangeDiscoveryMethod information : (lower ip : " + lowerIp + ") (upper ip : " + upperIp + ")";
    }
}
