/*
 * A serializable carrier filled by UserIPAddressEntity.toUserIPAddress with the record id,
 * address, failure count, lock flag and lock time. Each field has a plain getter and setter with
 * no checks.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Failed logins of a user from one IP address: how many, and whether and since when the address
 * is locked.
 */
public class UserIPAddressTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The id of the stored failure record, which UserManagerBean.setFailureCount,
     * setFailureCountTOZero and deleteUnLockedIPAddress take to find it.
     */
    private int id;
    private String ipAddress;
    /**
     * Copied from the stored record, where each UserManagerBean.setFailureCount call adds one and
     * setFailureCountTOZero returns it to 0.
     */
    private int failureCount;
    private boolean locked;
    /**
     * Null on records that UserManagerBean creates unlocked or clears through
     * setFailureCountTOZero.
     */
    private Timestamp ipLockedTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Timestamp getIpLockedTime() {
        return ipLockedTime;
    }

    public void setIpLockedTime(Timestamp ipLockedTime) {
        this.ipLockedTime = ipLockedTime;
    }
}
