package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

/**
 * The NAT address and port of one fabric node for one service, for IPv4 and IPv6; an empty or
 * null pair means no NAT for that version.
 */
public class FabricNATConfigurationDetailMO implements Serializable {
    /**
     * The node and service identify the entry. The four NAT values are plain text, so parsing or
     * checking the ports is left to callers.
     */
    private String nodeName;
    private FabricNATServiceEnum service;
    private String natIPV4;
    /**
     * Kept as text, for example "2222", not as a number.
     */
    private String natPortV4;
    private String natIPV6;
    private String natPortV6;

    public String getNodeName() { return nodeName; }
    public void setNodeName(String nodeName) { this.nodeName = nodeName; }
    public FabricNATServiceEnum getService() { return service; }
    public void setService(FabricNATServiceEnum service) { this.service = service; }
    public String getNatIPV4() { return natIPV4; }
    public void setNatIPV4(String natIPV4) { this.natIPV4 = natIPV4; }
    public String getNatPortV4() { return natPortV4; }
    public void setNatPortV4(String natPortV4) { this.natPortV4 = natPortV4; }
    public String getNatIPV6() { return natIPV6; }
    public void setNatIPV6(String natIPV6) { this.natIPV6 = natIPV6; }
    public String getNatPortV6() { return natPortV6; }
    public void setNatPortV6(String natPortV6) { this.natPortV6 = natPortV6; }
}
