package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * OSPFHostTO class will be used to carry OSPF Host information of the
 * device being discovered.
 */
public class OSPFHostTO implements Serializable {

    // ospfHostEntry
    private String ospfHostIpAddress = null;


    /**
     * Null until set; this is the only field the type carries.
     */
    public String getOspfHostIpAddress() {
        return ospfHostIpAddress;
    }

    public void setOspfHostIpAddress(String ospfHostIpAddress) {
        this.ospfHostIpAddress = ospfHostIpAddress;
    }

}
