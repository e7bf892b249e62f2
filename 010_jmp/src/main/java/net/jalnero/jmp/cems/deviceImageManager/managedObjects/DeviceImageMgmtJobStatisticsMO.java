package net.jalnero.jmp.cems.deviceImageManager.managedObjects;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * Job statistics for one device image job, identified by the job id given at construction; the
 * MOID is that id in decimal.
 */
public class DeviceImageMgmtJobStatisticsMO extends AbstractManagedObject
        implements Serializable {
    private int deviceImageJobStatsId;
    private int total = 0;
    private int completedTaskCount = 0;

    public DeviceImageMgmtJobStatisticsMO(int jobId) {
        deviceImageJobStatsId = jobId;
    }

    @Override
    public void setMOID(String mOID) {
        // The MOID is derived from the job id and cannot be changed.
    }

    @Override
    public String getMOID() {
        return Integer.toString(this.deviceImageJobStatsId);
    }

    /**
     * @param total the total to set
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * @return the total
     */
    public int getTotal() {
        return total;
    }

    /**
     * @param completedTaskCount the completedTaskCount to set
     */
    public void setCompletedTaskCount(int completedTaskCount) {
        this.completedTaskCount = completedTaskCount;
    }

    /**
     * @return the completedTaskCount
     */
    public int getCompletedTaskCount() {
        return completedTaskCount;
    }

    @Override
    public String toString() {
        // The text holds HTML line breaks, so it is meant for HTML display; the completed task
        // count is labelled as the success count.
        return "Total requests: " + total + "<br>"
        + "Success count : " + completedTaskCount+"<br>";
    }
}
