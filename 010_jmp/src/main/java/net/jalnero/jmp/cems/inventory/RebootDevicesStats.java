/*
 * Counts reboot requests and successful reboots for one job and renders both as HTML lines. Its
 * managed-object id is the job id, fixed when the object is constructed.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class RebootDevicesStats extends AbstractManagedObject implements Serializable {
    private static final long serialVersionUID = -8911545066777592832L;

    protected int rebootDevicesStatsId;
    /**
     * Both counters start at 0 and change only through their setters; nothing here checks that
     * rebootCount stays at or below total.
     */
    protected int total=0;
    protected int rebootCount=0;

    public RebootDevicesStats(int jobId) {
        this.rebootDevicesStatsId = jobId;
    }

    /**
     * Ignored, so the MOID always stays the job id passed to the constructor.
     */
    public void setMOID(String moid) {
        // do nothing 
    }

    /**
     * A job id of 42 gives the MOID "42".
     */
    public String getMOID() {
        return Integer.toString(rebootDevicesStatsId);
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return this.total;
    }

    public void setRebootCount(int rebootCount) {
        this.rebootCount = rebootCount;
    }

    public int getRebootCount() {
        return this.rebootCount;
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();

        // With total 6 and rebootCount 5 this yields "Total Reboot request: 6<br>Successful
        // Reboot: 5<br>".
        sb.append("Total Reboot request: ").append(total).append("<br>");
        sb.append("Successful Reboot: ").append(rebootCount).append("<br>");

        return sb.toString();
    }
}
