package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * One SSH login belonging to a discovery rule; several can hang off the same rule.
 */
@Entity
@Table(name = "SshSetting")
public class SshSettingEntity extends OptimisticEntity {
    /**
     * Both values are stored as given. Nothing in this class checks or changes them.
     */
    private String userName;
    private String password;

    /**
     * Owning side of the rule's sshSettings collection.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    private SystemDiscoveryRuleEntity systemDiscoveryRule;

    /**
     * JPA needs a no-argument constructor to build rows it loads.
     */
    public SshSettingEntity() {
        // public constructor for Hibernate
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public SystemDiscoveryRuleEntity getSystemDiscoveryRule() {
        return this.systemDiscoveryRule;
    }

    /**
     * This field holds the foreign key. Adding the setting only to the rule's collection stores no
     * link.
     */
    public void setSystemDiscoveryRule(SystemDiscoveryRuleEntity systemDiscoveryRule) {
        this.systemDiscoveryRule = systemDiscoveryRule;
    }
}
