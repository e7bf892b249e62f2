/*
 * Carries the OSPF values read for one interface of a discovered device in a Serializable bean
 * whose plain accessors do no validation. The area id, admin status, state and router values are
 * Strings defaulting to null; only ospfAddressLessIf is an int.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * OSPFInterfaceTO class will be used to carry OSPF Interface information of the
 * device being discovered.
 */
public class OSPFInterfaceTO implements Serializable {

    // ospfIfEntry
    private String ospfIfIpAddress = null;
    /**
     * Zero is both the default and a storable value, so a reader cannot tell an unset value from
     * an explicit 0.
     */
    private int ospfAddressLessIf = 0;
    private String ospfIfAreaId = null;
    /**
     * Admin status and state are kept as free text; this class enforces no set of allowed values.
     */
    private String ospfIfAdminStat = null;
    private String ospfIfState = null;
    /**
     * Designated and backup designated router values are plain Strings that stay null until their
     * setters run, with no format check.
     */
    private String ospfIfDesignatedRouter = null;
    private String ospfIfBackupDesignatedRouter = null;


    public String getOspfIfIpAddress() {
        return ospfIfIpAddress;
    }

    public void setOspfIfIpAddress(String ospfIfIpAddress) {
        this.ospfIfIpAddress = ospfIfIpAddress;
    }


    public int getOspfAddressLessIf() {
        return ospfAddressLessIf;
    }

    public void setOspfAddressLessIf(int ospfAddressLessIf) {
        this.ospfAddressLessIf = ospfAddressLessIf;
    }


    public String getOspfIfAreaId() {
        return ospfIfAreaId;
    }

    public void setOspfIfAreaId(String ospfIfAreaId) {
        this.ospfIfAreaId = ospfIfAreaId;
    }


    public String getOspfIfAdminStat() {
        return ospfIfAdminStat;
    }

    public void setOspfIfAdminStat(String ospfIfAdminStat) {
        this.ospfIfAdminStat = ospfIfAdminStat;
    }


    public String getOspfIfState() {
        return ospfIfState;
    }

    public void setOspfIfState(String ospfIfState) {
        this.ospfIfState = ospfIfState;
    }


    public String getOspfIfDesignatedRouter() {
        return ospfIfDesignatedRouter;
    }

    public void setOspfIfDesignatedRouter(String ospfIfDesignatedRouter) {
        this.ospfIfDesignatedRouter = ospfIfDesignatedRouter;
    }


    public String getOspfIfBackupDesignatedRouter() {
        return ospfIfBackupDesignatedRouter;
    }

    public void setOspfIfBackupDesignatedRouter(String ospfIfBackupDesignatedRouter) {
        this.ospfIfBackupDesignatedRouter = ospfIfBackupDesignatedRouter;
    }




}
