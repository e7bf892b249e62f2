package net.jalnero.jmp.provisioning.common;

import java.util.Date;

import net.jalnero.jmp.provisioning.user.User;

/**
 * A logical object that can be enabled or disabled; base of the service, device and access point
 * model classes. It records who created and last modified the object, and when.
 */
@SuppressWarnings("serial")
public abstract class EnabledLogicalObject extends LogicalObject
{
    /**
     * Protected, so subclasses may set these directly without the setters. The setters store the
     * given User and Date as they are. Date is mutable, so a caller changing its Date afterwards
     * changes the recorded time.
     */
    protected User createdBy;
    protected Date createdTime;
    protected User lastModifiedBy;
    protected Date lastModifiedTime;

    public User getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(User createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(User lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
