/*
 * Carries one virtual neighbor row for a discovered device: area, router id, IP address and state,
 * all Strings that stay null until their setters run. The Serializable bean does no checks, so
 * values come back exactly as given.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * OSPFVirtualNeighborTO class will be used to carry OSPF Virtual Neighbor information of the
 * device being discovered.
 */
public class OSPFVirtualNeighborTO implements Serializable {


    // ospfVirtNbrEntry
    private String ospfVirtNbrArea = null;
    private String ospfVirtNbrRtrId = null;
    private String ospfVirtNbrIpAddr = null;
    private String ospfVirtNbrState = null;


    public String getOspfVirtNbrArea() {
        return ospfVirtNbrArea;
    }

    public void setOspfVirtNbrArea(String ospfVirtNbrArea) {
        this.ospfVirtNbrArea = ospfVirtNbrArea;
    }


    public String getOspfVirtNbrRtrId() {
        return ospfVirtNbrRtrId;
    }

    public void setOspfVirtNbrRtrId(String ospfVirtNbrRtrId) {
        this.ospfVirtNbrRtrId = ospfVirtNbrRtrId;
    }


    public String getOspfVirtNbrIpAddr() {
        return ospfVirtNbrIpAddr;
    }

    public void setOspfVirtNbrIpAddr(String ospfVirtNbrIpAddr) {
        this.ospfVirtNbrIpAddr = ospfVirtNbrIpAddr;
    }


    public String getOspfVirtNbrState() {
        return ospfVirtNbrState;
    }

    public void setOspfVirtNbrState(String ospfVirtNbrState) {
        this.ospfVirtNbrState = ospfVirtNbrState;
    }


}
