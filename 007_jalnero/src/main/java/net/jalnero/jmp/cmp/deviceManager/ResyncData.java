package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;
import java.util.Date;

/**
 * Whether a resync of a device is already scheduled in the future, and when.
 */
public class ResyncData implements Serializable {
    /**
     * The flag and the date are set independently; nothing here keeps them consistent.
     */
    private boolean resyncScheduled;
    /**
     * The Date is stored as passed, not copied, so later changes to it show through.
     */
    private Date scheduleDate;

    public boolean isResyncScheduled() { return resyncScheduled; }
    public void setResyncScheduled(boolean resyncScheduled) { this.resyncScheduled = resyncScheduled; }
    public Date getScheduleDate() { return scheduleDate; }
    public void setScheduleDate(Date scheduleDate) { this.scheduleDate = scheduleDate; }
}
