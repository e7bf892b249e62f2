/*
 * Carries the area id, type, lsid and router id of one Lsdb row from a discovered device, all as
 * Strings in a Serializable bean with plain accessors and no checks.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * OSPFLsdbTO class will be used to carry OSPF Lsdb (OSPF Link State Database) information of the
 * device being discovered.
 */
public class OSPFLsdbTO implements Serializable {

    // ospfLsdbEntry
    private String ospfLsdbAreaId = null;
    /**
     * The type is stored as text rather than a number, so no numeric range is enforced, and a
     * comparison must match the stored string form.
     */
    private String ospfLsdbType = null;
    private String ospfLsdbLsid = null;
    private String ospfLsdbRouterId = null;


    public String getOspfLsdbAreaId() {
        return ospfLsdbAreaId;
    }

    public void setOspfLsdbAreaId(String ospfLsdbAreaId) {
        this.ospfLsdbAreaId = ospfLsdbAreaId;
    }


    public String getOspfLsdbType() {
        return ospfLsdbType;
    }

    public void setOspfLsdbType(String ospfLsdbType) {
        this.ospfLsdbType = ospfLsdbType;
    }


    public String getOspfLsdbLsid() {
        return ospfLsdbLsid;
    }

    public void setOspfLsdbLsid(String ospfLsdbLsid) {
        this.ospfLsdbLsid = ospfLsdbLsid;
    }


    public String getOspfLsdbRouterId() {
        return ospfLsdbRouterId;
    }

    public void setOspfLsdbRouterId(String ospfLsdbRouterId) {
        this.ospfLsdbRouterId = ospfLsdbRouterId;
    }

}
