package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

/**
 * An IP address and the interface it is set on.
 */
public class InterfaceIpAddress implements Serializable {
    private String interfaceName;
    /**
     * Plain text; nothing here checks its form or IP version.
     */
    private String ipAddr;

    public String getInterfaceName() { return interfaceName; }
    public void setInterfaceName(String interfaceName) { this.interfaceName = interfaceName; }
    public String getIpAddr() { return ipAddr; }
    public void setIpAddr(String ipAddr) { this.ipAddr = ipAddr; }
}
