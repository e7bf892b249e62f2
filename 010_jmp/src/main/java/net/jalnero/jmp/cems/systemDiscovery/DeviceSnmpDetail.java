/*
 * Holds the SNMP settings of one discovery rule as plain fields; nothing here checks that only the
 * community or only the v3 user fields are filled for a given version.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;

/**
 * SNMP settings of a device discovery rule: the v1/v2c community, or the SNMPv3 user with its
 * authentication and privacy types and passwords.
 */
public class DeviceSnmpDetail implements Serializable {

    /**
     * NONE is a value of its own, so no authentication is told apart from a field left null.
     */
    public enum SnmpUserAuthenticationTypeEnum {
        MD5, SHA1, NONE
    }

    /**
     * Same pattern: NONE marks no privacy, while a null field means none was chosen.
     */
    public enum SnmpPrivacyTypeEnum {
        AES128, AES192, AES256, DES, NONE
    }

    /**
     * An Integer id, so it may be null, unlike the int id of DeviceDiscoveryRule.
     */
    private Integer id;
    private String snmpv1v2cCommunity;
    private String userName;
    private SnmpUserAuthenticationTypeEnum snmpAuthType;
    private String authenticationPassword;
    private SnmpPrivacyTypeEnum privacyType;
    /**
     * The community and passwords are plain strings, and with no toString override the default
     * Object text is what gets printed.
     */
    private String privacyPassword;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getSnmpv1v2cCommunity() { return snmpv1v2cCommunity; }
    public void setSnmpv1v2cCommunity(String snmpv1v2cCommunity) { this.snmpv1v2cCommunity = snmpv1v2cCommunity; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public SnmpUserAuthenticationTypeEnum getSnmpAuthType() { return snmpAuthType; }
    public void setSnmpAuthType(SnmpUserAuthenticationTypeEnum snmpAuthType) { this.snmpAuthType = snmpAuthType; }
    public String getAuthenticationPassword() { return authenticationPassword; }
    public void setAuthenticationPassword(String authenticationPassword) { this.authenticationPassword = authenticationPassword; }
    public SnmpPrivacyTypeEnum getPrivacyType() { return privacyType; }
    public void setPrivacyType(SnmpPrivacyTypeEnum privacyType) { this.privacyType = privacyType; }
    public String getPrivacyPassword() { return privacyPassword; }
    public void setPrivacyPassword(String privacyPassword) { this.privacyPassword = privacyPassword; }
}
