package net.jalnero.jmp.utils.snmp.util;

import java.io.Serializable;

import org.snmp4j.mp.SnmpConstants;

/**
 * What Snmp4jUtil needs to reach one agent: the SNMP version, the community (v1/v2c) or the USM
 * user with its authentication and privacy protocols and pass phrases (v3), port, timeout and
 * retries.
 */
public class SnmpSetting implements Serializable {
    /**
     * SNMP v2c unless set; only version3 selects a USM user and a scoped PDU.
     */
    private int version = SnmpConstants.version2c;
    /**
     * Used for v1 and v2c; null is sent as an empty community.
     */
    private String community;
    /**
     * Used for v3, both as the USM user name and as the target's security name.
     */
    private String userName;
    /** "MD5", "SHA1" or null/"None" for no authentication */
    private String authenticationType;
    /**
     * Ignored when authenticationType names no known protocol.
     */
    private String authenticationPassword;
    /** "DES", "AES128", "AES192", "AES256" or null/"None" for no privacy */
    private String privacyType;
    /**
     * Ignored when privacyType names no known protocol.
     */
    private String privacyPassword;
    private int port = 161;
    /**
     * Milliseconds, passed to the target as is.
     */
    private long timeout = 3000;
    /**
     * Retries after the first attempt, so 1 allows two sends.
     */
    private int retries = 1;

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public String getCommunity() { return community; }
    public void setCommunity(String community) { this.community = community; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAuthenticationType() { return authenticationType; }
    public void setAuthenticationType(String authenticationType) { this.authenticationType = authenticationType; }
    public String getAuthenticationPassword() { return authenticationPassword; }
    public void setAuthenticationPassword(String authenticationPassword) { this.authenticationPassword = authenticationPassword; }
    public String getPrivacyType() { return privacyType; }
    public void setPrivacyType(String privacyType) { this.privacyType = privacyType; }
    public String getPrivacyPassword() { return privacyPassword; }
    public void setPrivacyPassword(String privacyPassword) { this.privacyPassword = privacyPassword; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public long getTimeout() { return timeout; }
    public void setTimeout(long timeout) { this.timeout = timeout; }
    public int getRetries() { return retries; }
    public void setRetries(int retries) { this.retries = retries; }
}
