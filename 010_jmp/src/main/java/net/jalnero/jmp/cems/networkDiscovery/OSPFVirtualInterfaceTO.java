/*
 * Carries one virtual interface row for a discovered device: area id, neighbor and state, all
 * Strings defaulting to null, in a Serializable bean whose accessors store and return values
 * without checks.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * OSPFVirtualInterfaceTO class will be used to carry OSPF Virtual Interface information of the
 * device being discovered.
 */
public class OSPFVirtualInterfaceTO implements Serializable {

    // ospfVirtIfEntry
    private String ospfVirtIfAreaId = null;
    private String ospfVirtIfNeighbor = null;
    /**
     * The state is free text; no allowed values are enforced.
     */
    private String ospfVirtIfState = null;


    public String getOspfVirtIfAreaId() {
        return ospfVirtIfAreaId;
    }

    public void setOspfVirtIfAreaId(String ospfVirtIfAreaId) {
        this.ospfVirtIfAreaId = ospfVirtIfAreaId;
    }


    public String getOspfVirtIfNeighbor() {
        return ospfVirtIfNeighbor;
    }

    public void setOspfVirtIfNeighbor(String ospfVirtIfNeighbor) {
        this.ospfVirtIfNeighbor = ospfVirtIfNeighbor;
    }


    public String getOspfVirtIfState() {
        return ospfVirtIfState;
    }

    public void setOspfVirtIfState(String ospfVirtIfState) {
        this.ospfVirtIfState = ospfVirtIfState;
    }

}
