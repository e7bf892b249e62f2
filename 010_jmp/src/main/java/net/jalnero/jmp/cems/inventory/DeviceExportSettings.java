package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

/**
 * Which export job's output to fetch.
 */
public class DeviceExportSettings implements Serializable {
    /**
     * A plain int, so a job id that was never set reads as 0.
     */
    private int jobId;

    public int getJobId() { return jobId; }
    public void setJobId(int jobId) { this.jobId = jobId; }
}
