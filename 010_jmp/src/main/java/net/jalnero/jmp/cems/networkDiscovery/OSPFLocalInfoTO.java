/*
 * Carries device-wide OSPF values for the discovered device, namely router id, admin status,
 * version number and two status strings, through unguarded accessors on a Serializable bean.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * OSPFLocalInfoTO class will be used to carry OSPF Local device information of the
 * device being discovered.
 */
public class OSPFLocalInfoTO implements Serializable {

    private String ospfRouterId = null;
    private String ospfAdminStatus = null;
    /**
     * Unlike the other fields, the version starts at 2 rather than null or zero, so an object
     * whose setter never runs reports 2.
     */
    private int ospfVersionNumber = 2;
    /**
     * Both status fields stay null until set, and their values are not checked here.
     */
    private String ospfAreaBdrRtrStatus = null;
    private String ospfASBdrRtrStatus = null;


    public String getOspfRouterId() {
        return ospfRouterId;
    }

    public void setOspfRouterId(String ospfRouterId) {
        this.ospfRouterId = ospfRouterId;
    }


    public String getOspfAdminStatus() {
        return ospfAdminStatus;
    }

    public void setOspfAdminStatus(String ospfAdminStatus) {
        this.ospfAdminStatus = ospfAdminStatus;
    }


    public int getOspfVersionNumber() {
        return ospfVersionNumber;
    }

    public void setOspfVersionNumber(int ospfVersionNumber) {
        this.ospfVersionNumber = ospfVersionNumber;
    }


    public String getOspfAreaBdrRtrStatus() {
        return ospfAreaBdrRtrStatus;
    }

    public void setOspfAreaBdrRtrStatus(String ospfAreaBdrRtrStatus) {
        this.ospfAreaBdrRtrStatus = ospfAreaBdrRtrStatus;
    }


    public String getOspfASBdrRtrStatus() {
        return ospfASBdrRtrStatus;
    }

    public void setOspfASBdrRtrStatus(String ospfASBdrRtrStatus) {
        this.ospfASBdrRtrStatus = ospfASBdrRtrStatus;
    }

}
