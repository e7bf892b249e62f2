/*
 * Maps a named discovery rule in the SystemDiscoveryRule table with three child collections:
 * discovery methods, SSH settings and SNMP settings. It also holds flags and a tag for systems
 * that discovery brings under management. Each collection is the inverse side of a many-to-one on
 * the child, so the child's systemDiscoveryRule field is what links the two in the database. The
 * add methods keep both sides in step and create the list on first use. Persisting or removing the
 * rule cascades to the children it holds.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "SystemDiscoveryRule")
public class SystemDiscoveryRuleEntity extends OptimisticEntity {

    private String ruleName;
    /**
     * Cascade covers only PERSIST and REMOVE. Persisting a new rule inserts the children in its
     * collections and removing it deletes them, but merging a detached rule does not cascade to
     * its children.
     */
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.REMOVE}, mappedBy = "systemDiscoveryRule")
    private Collection<SystemDiscoveryMethodEntity> systemDiscoveryMethods;
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.REMOVE}, mappedBy = "systemDiscoveryRule")
    private Collection<SshSettingEntity> sshSettings;
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.REMOVE}, mappedBy = "systemDiscoveryRule")
    private Collection<SnmpSettingEntity> snmpSettings;
    /**
     * Boxed, so a rule can be stored with null, which differs from false; unboxing a null flag
     * throws NullPointerException.
     */
    private Boolean manageDiscoveredSystemsFlag;
    private Boolean tagNewlyManagedSystemsFlag;
    private String tagForNewlyManagedSystems;

    @Basic
    public String getRuleName() {
        return this.ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }


    public Collection<SystemDiscoveryMethodEntity> getSystemDiscoveryMethods() {
        return this.systemDiscoveryMethods;
    }

    /**
     * Replacing the collection does not set each element's rule, so elements that do not already
     * point at this rule get no foreign key when saved. The add methods below perform that step.
     */
    public void setSystemDiscoveryMethods(Collection<SystemDiscoveryMethodEntity> systemDiscoveryMethods) {
        this.systemDiscoveryMethods = systemDiscoveryMethods;
    }

    /**
     * Creates the list if it is null, then sets the child's back-reference before adding the
     * child. Without setSystemDiscoveryRule the child would persist with a null rule, because this
     * collection is mappedBy and is never written. Adding the same instance twice puts it in the
     * list twice.
     */
    public void addSystemDiscoveryMethod(SystemDiscoveryMethodEntity systemDiscoveryMethod) {
        if (this.systemDiscoveryMethods == null) {
            this.systemDiscoveryMethods = new ArrayList<SystemDiscoveryMethodEntity>();
        }
        systemDiscoveryMethod.setSystemDiscoveryRule(this);
        this.systemDiscoveryMethods.add(systemDiscoveryMethod);
    }


    public Collection<SshSettingEntity> getSshSettings() {
        return this.sshSettings;
    }

    public void setSshSettings(Collection<SshSettingEntity> sshSettings) {
        this.sshSettings = sshSettings;
    }

    public void addSshSetting(SshSettingEntity sshSetting) {
        if (this.sshSettings == null) {
            this.sshSettings = new ArrayList<SshSettingEntity>();
        }
        sshSetting.setSystemDiscoveryRule(this);
        this.sshSettings.add(sshSetting);
    }


    public Collection<SnmpSettingEntity> getSnmpSettings() {
        return this.snmpSettings;
    }

    public void setSnmpSettings(Collection<SnmpSettingEntity> snmpSettings) {
        this.snmpSettings = snmpSettings;
    }

    public void addSnmpSetting(SnmpSettingEntity snmpSetting) {
        if (this.snmpSettings == null) {
            this.snmpSettings = new ArrayList<SnmpSettingEntity>();
        }
        snmpSetting.setSystemDiscoveryRule(this);
        this.snmpSettings.add(snmpSetting);
    }


    @Basic
    public Boolean getManageDiscoveredSystemsFlag() {
        return this.manageDiscoveredSystemsFlag;
    }

    public void setManageDiscoveredSystemsFlag(Boolean manageDiscoveredSystemsFlag) {
        this.manageDiscoveredSystemsFlag = manageDiscoveredSystemsFlag;
    }

    @Basic
    public Boolean getTagNewlyManagedSystemsFlag() {
        return this.tagNewlyManagedSystemsFlag;
    }

    public void setTagNewlyManagedSystemsFlag(Boolean tagNewlyManagedSystemsFlag) {
        this.tagNewlyManagedSystemsFlag = tagNewlyManagedSystemsFlag;
    }

    @Basic
    public String getTagForNewlyManagedSystems() {
        return this.tagForNewlyManagedSystems;
    }

    public void setTagForNewlyManagedSystems(String tagForNewlyManagedSystems) {
        this.tagForNewlyManagedSystems = tagForNewlyManagedSystems;
    }
}
