/*
 * Carries one neighbor row for a discovered device, made of an IP address, an address-less index,
 * a router id and a state, in a Serializable bean whose accessors store and return values
 * unchanged.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * OSPFNeighborTO class will be used to carry OSPF Neighbor information of the
 * device being discovered.
 */
public class OSPFNeighborTO implements Serializable {

    // ospfNbrEntry
    private String ospfNbrIpAddr = null;
    /**
     * The only numeric field; it defaults to 0, which cannot be told apart from a stored 0.
     */
    private int ospfNbrAddressLessIndex = 0;
    private String ospfNbrRtrId = null;
    /**
     * The state is free text and stays null until its setter runs.
     */
    private String ospfNbrState = null;

    public String getOspfNbrIpAddr() {
        return ospfNbrIpAddr;
    }

    public void setOspfNbrIpAddr(String ospfNbrIpAddr) {
        this.ospfNbrIpAddr = ospfNbrIpAddr;
    }


    public int getOspfNbrAddressLessIndex() {
        return ospfNbrAddressLessIndex;
    }

    public void setOspfNbrAddressLessIndex(int ospfNbrAddressLessIndex) {
        this.ospfNbrAddressLessIndex = ospfNbrAddressLessIndex;
    }


    public String getOspfNbrRtrId() {
        return ospfNbrRtrId;
    }

    public void setOspfNbrRtrId(String ospfNbrRtrId) {
        this.ospfNbrRtrId = ospfNbrRtrId;
    }


    public String getOspfNbrState() {
        return ospfNbrState;
    }

    public void setOspfNbrState(String ospfNbrState) {
        this.ospfNbrState = ospfNbrState;
    }

}
