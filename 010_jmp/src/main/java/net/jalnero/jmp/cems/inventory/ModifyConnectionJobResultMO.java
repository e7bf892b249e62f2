/*
 * Holds one row of a connection modification job's result: the job instance id, the device
 * address, a status and a description. The address, status and description getters are marked
 * @Sortable, naming the entity attribute to order by.
 */
package net.jalnero.jmp.cems.inventory;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

/**
 * Different from JobResult Entity, this class can be used for transient usage in all for Service Modification Job.
 *
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ModifyConnectionJobResultMO extends JobResultObj {

    private int jobInstanceID;
    private String deviceAddress;
    private String status;
    private String description;

    public int getJobInstanceID() {
        return jobInstanceID;
    }

    public void setJobInstanceID(int jobInstanceID) {
        this.jobInstanceID = jobInstanceID;
    }
    /**
     * The custom ordering splits the address on dots, takes each of the last four parts, left-pads
     * it to three characters and adds 0 to make it numeric, so addresses sort part by part as
     * numbers. An address ending .9 comes before one ending .10 when the other parts match, where
     * a plain text sort would put .10 first. The descending form applies desc to each of the four
     * keys.
     */
    @Sortable(entityAttrName = "deviceAddress",
            customOrderBy = "lpad(substring_index(substring_index(a.deviceAddress,'.',-4),'.',1),3,' ') + 0, lpad(substring_index(substring_index(a.deviceAddress,'.',-3),'.',1),3,' ') + 0, lpad(substring_index(substring_index(a.deviceAddress,'.',-2),'.',1),3,' ') + 0, lpad(substring_index(substring_index(a.deviceAddress,'.',-1),'.',1),3,' ') + 0",
            customOrderByDesc = "lpad(substring_index(substring_index(a.deviceAddress,'.',-4),'.',1),3,' ') + 0 desc, lpad(substring_index(substring_index(a.deviceAddress,'.',-3),'.',1),3,' ') + 0 desc," +
                    "lpad(substring_index(substring_index(a.deviceAddress,'.',-2),'.',1),3,' ') + 0 desc," +
                    "lpad(substring_index(substring_index(a.deviceAddress,'.',-1),'.',1),3,' ') + 0 desc")
    public String getDeviceAddress() {
        return this.deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    @Sortable(entityAttrName = "status")
    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Sortable(entityAttrName = "description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
