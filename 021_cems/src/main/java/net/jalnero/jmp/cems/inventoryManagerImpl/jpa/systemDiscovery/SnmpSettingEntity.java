/*
 * Maps one set of SNMP credentials in the SnmpSetting table, linked to at most one discovery rule.
 * It holds the SNMP version, a community string, and user, authentication and privacy settings
 * typed by SnmpV3Setting enums, all as plain properties with no checks between them. Rows gain
 * their rule link through SystemDiscoveryRuleEntity.addSnmpSetting, which sets the back-reference
 * that this entity's foreign key is written from.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryRule;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "SnmpSetting")
public class SnmpSettingEntity extends OptimisticEntity {
    private SystemDiscoveryRule.SnmpVersionEnum snmpVersion;
    private String snmpv1v2cCommunity;
    private String userName;
    private SnmpV3Setting.SnmpUSMAuthenticationTypeEnum authenticationType;
    private SnmpV3Setting.SnmpUSMPrivacyTypeEnum privacyType;
    private String authenticationPassword;
    private String privacyPassword;

    /**
     * This side owns the link to the rule, so the foreign key is written from this field. Lazy
     * fetching loads the rule only on first access, which needs the entity to still be attached to
     * an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    private SystemDiscoveryRuleEntity systemDiscoveryRule;

    public SnmpSettingEntity() {
        // public constructor for Hibernate
    }

    @Basic
    public SystemDiscoveryRule.SnmpVersionEnum getSnmpVersion() {
        return this.snmpVersion;
    }

    public void setSnmpVersion(SystemDiscoveryRule.SnmpVersionEnum snmpVersion) {
        this.snmpVersion = snmpVersion;
    }

    @Basic
    public String getSnmpv1v2cCommunity() {
        return this.snmpv1v2cCommunity;
    }

    public void setSnmpv1v2cCommunity(String snmpv1v2cCommunity) {
        this.snmpv1v2cCommunity = snmpv1v2cCommunity;
    }

    @Basic
    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Basic
    public SnmpV3Setting.SnmpUSMAuthenticationTypeEnum getAuthenticationType() {
        return this.authenticationType;
    }

    public void setAuthenticationType(SnmpV3Setting.SnmpUSMAuthenticationTypeEnum authenticationType) {
        this.authenticationType = authenticationType;
    }

    @Basic
    public SnmpV3Setting.SnmpUSMPrivacyTypeEnum getPrivacyType() {
        return this.privacyType;
    }

    public void setPrivacyType(SnmpV3Setting.SnmpUSMPrivacyTypeEnum privacyType) {
        this.privacyType = privacyType;
    }

    @Basic
    public String getAuthenticationPassword() {
        return this.authenticationPassword;
    }

    public void setAuthenticationPassword(String authenticationPassword) {
        this.authenticationPassword = authenticationPassword;
    }

    @Basic
    public String getPrivacyPassword() {
        return this.privacyPassword;
    }

    public void setPrivacyPassword(String privacyPassword) {
        this.privacyPassword = privacyPassword;
    }

    public SystemDiscoveryRuleEntity getSystemDiscoveryRule() {
        return this.systemDiscoveryRule;
    }

    public void setSystemDiscoveryRule(SystemDiscoveryRuleEntity systemDiscoveryRule) {
        this.systemDiscoveryRule = systemDiscoveryRule;
    }

}
