/*
 * Carries the SNMPv3 user-based security settings on top of the shared SNMP settings inherited
 * from SnmpSettingTO: a user name, an authentication type and password, and a privacy type and
 * password. The constructor fixes the inherited version to V3.
 */
package net.jalnero.jmp.cems.networkDiscovery;

public class SnmpV3SettingTO extends SnmpSettingTO {
    private String userName;

    private SnmpUSMAuthenticationTypeEnum authenticationType;
    private SnmpUSMPrivacyTypeEnum privacyType;
    private String authenticationPassword;
    private String privacyPassword;

    public SnmpV3SettingTO() {
        // Setting the version here means every instance reports V3 without the caller having to
        // set it.
        setSnmpVersion(SnmpVersionEnum.V3);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public SnmpUSMAuthenticationTypeEnum getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(SnmpUSMAuthenticationTypeEnum authenticationType) {
        this.authenticationType = authenticationType;
    }

    public SnmpUSMPrivacyTypeEnum getPrivacyType() {
        return privacyType;
    }

    public void setPrivacyType(SnmpUSMPrivacyTypeEnum privacyType) {
        this.privacyType = privacyType;
    }

    public String getAuthenticationPassword() {
        return authenticationPassword;
    }

    public void setAuthenticationPassword(String authenticationPassword) {
        this.authenticationPassword = authenticationPassword;
    }

    public String getPrivacyPassword() {
        return privacyPassword;
    }

    public void setPrivacyPassword(String privacyPassword) {
        this.privacyPassword = privacyPassword;
    }

    @Override
    public String toString() {
        // Passwords are left out of the label. Both enum fields must be set before calling this,
        // since name() is called on each of them, while a null user name just prints as null.
        return "SNMP V3 User(" + userName + ") Auth(" + authenticationType.name() + ") Priv(" + privacyType.name() + ")";
    }
}
