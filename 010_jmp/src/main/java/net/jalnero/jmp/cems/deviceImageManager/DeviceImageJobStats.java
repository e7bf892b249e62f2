package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

// only used for jobs, does not persist
public class DeviceImageJobStats extends AbstractManagedObject implements Serializable {

    /**
     * The job id given at construction; it doubles as the MOID, so setMOID has no effect.
     */
    private int deviceImageJobStatsId;
    private int total = 0;

    private int deviceImageCount = 0; // number of successfully updated devices

    public DeviceImageJobStats(int jobId) {
        this.deviceImageJobStatsId = jobId;
    }


    // empty implementation because there is no need to persist this Object,
    // this is only needed to provide scheduled job stats.
    public void setMOID(String mOID) {
    }

    /**
     * Example: a job id of 42 gives the MOID "42".
     */
    public String getMOID() {
        return Integer.toString( deviceImageJobStatsId );
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return this.total;
    }

    public void setDeviceImageCount(int deviceImageCount) {
        this.deviceImageCount = deviceImageCount;
    }

    public int getDeviceImageCount() {
        return deviceImageCount;
    }

    /**
     * Uses <br> separators, so the text is meant for HTML display; total 5 with 3 successes gives
     * "Total requests: 5<br>Success count : 3<br>".
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("Total requests: ").append(total).append("<br>");
        result.append("Success count : ").append(deviceImageCount).append("<br>");
        return result.toString();
    }

}
