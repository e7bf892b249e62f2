package net.jalnero.jmp.jive.inventory;

import java.io.Serializable;

/**
 * How the configuration audits of one virtual network are purged: by age in days when daysSelected
 * is set, with purgeDaysArg the number of days to keep.
 */
public class AuditPurgeMO implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean daysSelected;
    /**
     * This is text. addPurgeSchedule refuses a non-numeric value. When daysSelected is false, it
     * is the number of newest audits to keep.
     */
    private String purgeDaysArg;
    /**
     * The setting is tied to its network by this host name.
     */
    private String vnetworkHostname;

    public boolean isDaysSelected() {
        return daysSelected;
    }

    public void setDaysSelected(boolean daysSelected) {
        this.daysSelected = daysSelected;
    }

    public String getPurgeDaysArg() {
        return purgeDaysArg;
    }

    public void setPurgeDaysArg(String purgeDaysArg) {
        this.purgeDaysArg = purgeDaysArg;
    }

    public String getVnetworkHostname() {
        return vnetworkHostname;
    }

    public void setVnetworkHostname(String vnetworkHostname) {
        this.vnetworkHostname = vnetworkHostname;
    }
}
