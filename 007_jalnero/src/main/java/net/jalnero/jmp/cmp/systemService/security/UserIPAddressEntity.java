package net.jalnero.jmp.cmp.systemService.security;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Stored row of the failed logins of one user from one address: count, lock flag and lock time.
 */
@Entity
@Table(name = "JmpUserIPAddress")
public class UserIPAddressEntity
{
    @Id @GeneratedValue int id;
    /**
     * The owning side of UserEntity.ipAddresses. A new record needs both this field set and an
     * entry in that set.
     */
    @ManyToOne UserEntity user;
    String ipAddress;
    int failureCount;
    boolean locked;
    /**
     * Null while the address is unlocked. addFailureCount sets it when it locks, and
     * setFailureCountTOZero clears it.
     */
    Timestamp ipLockedTime;

    UserIPAddressTO toUserIPAddress()
    {
        UserIPAddressTO t = new UserIPAddressTO();
        t.setId(id);
        t.setIpAddress(ipAddress);
        t.setFailureCount(failureCount);
        t.setLocked(locked);
        t.setIpLockedTime(ipLockedTime);
        return t;
    }
}
