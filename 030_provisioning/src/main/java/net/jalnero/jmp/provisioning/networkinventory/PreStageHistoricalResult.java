/*
 * Holds the totals from one role-discovery run: four counters plus a start time and an assigned
 * time, all reached through plain accessors. getJobResultsToDisplay renders the four counters as a
 * small HTML fragment. Neither date appears in that fragment.
 */
package net.jalnero.jmp.provisioning.networkinventory;

import java.io.Serializable;
import java.util.Date;

public class PreStageHistoricalResult implements Serializable {
    static final long serialVersionUID = -5436119750221486903L;

    /**
     * All four counters start at 0 and change only through their setters; nothing here adds to
     * them or checks them against each other.
     */
    private int assignedPE = 0;
    private int assignedP = 0;
    private int assignedUnknown = 0;
    private int unassignedDevice = 0;
    private Date assignedTime;
    private Date startTime;
    
    public void setAssignedPE(int assignedPE) {
        this.assignedPE = assignedPE;
    }
    public int getAssignedPE() {
        return assignedPE;
    }
    public void setAssignedP(int assignedP) {
        this.assignedP = assignedP;
    }
    public int getAssignedP() {
        return assignedP;
    }
    public void setAssignedUnknown(int assignedUnknown) {
        this.assignedUnknown = assignedUnknown;
    }
    public int getAssignedUnknown() {
        return assignedUnknown;
    }
    public void setUnassignedDevice(int unassignedDevice) {
        this.unassignedDevice = unassignedDevice;
    }
    public int getUnassignedDevice() {
        return unassignedDevice;
    }
    public void setAssignedTime(Date assignedTime) {
        this.assignedTime = assignedTime;
    }
    public Date getAssignedTime() {
        return assignedTime;
    }
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
    public Date getStartTime() {
        return startTime;
    }
    /**
     * Builds one line per counter, each ending in <br>, with the value in bold brackets. For
     * example, with assignedPE = 3 the second line is "NPE(s) Discovered <b>[3]</b><br>". The
     * "Total processed" line shows the unassignedDevice counter.
     */
    public String getJobResultsToDisplay() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("Discover Roles:").append("<br>");
        sbuf.append("NPE(s) Discovered ").append("<b>[").append(assignedPE).append("]</b>").append("<br>");
        sbuf.append("P(s) Discovered ").append("<b>[").append(assignedP).append("]</b>").append("<br>");
        sbuf.append("Unknown Role ").append("<b>[").append(assignedUnknown).append("]</b>").append("<br>");
        sbuf.append("Total processed ").append("<b>[").append(unassignedDevice).append("]</b>").append("<br>");
        return sbuf.toString();
    }
}
