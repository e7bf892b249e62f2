/*
 * Carries one OSPF area's id with two router counts for a discovered device, in a Serializable
 * bean whose plain accessors store and return values without checks. The counts default to 0 and
 * the id to null, so an unset count looks the same as a stored zero.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * OSPFAreaTO class will be used to carry OSPF Area information of the
 * device being discovered.
 */
public class OSPFAreaTO implements Serializable {

    // ospfAreaEntry
    private String ospfAreaId = null;
    private int ospfAreaBdrRtrCount = 0;
    private int ospfAsBdrRtrCount = 0;


    public String getOspfAreaId() {
        return ospfAreaId;
    }

    public void setOspfAreaId(String ospfAreaId) {
        this.ospfAreaId = ospfAreaId;
    }


    public int getOspfAreaBdrRtrCount() {
        return ospfAreaBdrRtrCount;
    }

    public void setOspfAreaBdrRtrCount(int ospfAreaBdrRtrCount) {
        this.ospfAreaBdrRtrCount = ospfAreaBdrRtrCount;
    }


    public int getOspfAsBdrRtrCount() {
        return ospfAsBdrRtrCount;
    }

    public void setOspfAsBdrRtrCount(int ospfAsBdrRtrCount) {
        this.ospfAsBdrRtrCount = ospfAsBdrRtrCount;
    }

}
