/*
 * Carries a discovery profile in display form: text for the ping, SNMP and NAT switches and the
 * SNMP version, the profile's name, targets, type, owner and user, and an SSH credential label
 * that parseSshCredentialUI derives from a DeviceDiscoveryRule. Apart from that one method, the
 * members only store values, so whoever fills the object decides the exact text.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;

/**
 * A device discovery profile as the profile details view shows it: the switches as
 * "Enable"/"Disable" text and the SSH credential kind of its targets.
 */
public class DeviceDiscoveryRuleUIMO implements Serializable {
    private String discoveryProfileName;
    private String targetDetails;
    private String usePingUI;
    private String useSnmpUI;
    private String useNATUI;
    private DeviceDiscoveryRule.DiscoveryTypeEnum discoveryType;
    private String profileOwner;
    private String deviceSnmpVersionUI;
    private String userName;
    private String sshCredentialUI;

    /**
     * Takes the credential kind of the rule's first target with credentials.
     */
    public void parseSshCredentialUI(DeviceDiscoveryRule rule) {
        // A null rule or a null target collection returns at once, leaving sshCredentialUI as it
        // was rather than clearing it.
        if (rule == null || rule.getDeviceTargets() == null) {
            return;
        }
        // Targets are visited in the collection's iteration order; null targets and targets
        // without a credential collection are skipped.
        for (DeviceTarget target : rule.getDeviceTargets()) {
            if (target != null && target.getDeviceSshCredentials() != null) {
                for (DeviceSshCredential credential : target.getDeviceSshCredentials()) {
                    // A credential with no type does not end the search, so the label can come
                    // from a later target: if target one has only an untyped credential and target
                    // two a KEY_BASED one, the label becomes KEY_BASED.
                    if (credential != null && credential.getCredentialType() != null) {
                        // The enum has no toString of its own, so this gives the constant name,
                        // e.g. CUSTOM_KEY_BASED.
                        sshCredentialUI = credential.getCredentialType().toString();
                        return;
                    }
                }
            }
        }
    }

    public String getDiscoveryProfileName() { return discoveryProfileName; }
    public void setDiscoveryProfileName(String discoveryProfileName) { this.discoveryProfileName = discoveryProfileName; }
    public String getTargetDetails() { return targetDetails; }
    public void setTargetDetails(String targetDetails) { this.targetDetails = targetDetails; }
    public String getUsePingUI() { return usePingUI; }
    public void setUsePingUI(String usePingUI) { this.usePingUI = usePingUI; }
    public String getUseSnmpUI() { return useSnmpUI; }
    public void setUseSnmpUI(String useSnmpUI) { this.useSnmpUI = useSnmpUI; }
    public String getUseNATUI() { return useNATUI; }
    public void setUseNATUI(String useNATUI) { this.useNATUI = useNATUI; }
    public DeviceDiscoveryRule.DiscoveryTypeEnum getDiscoveryType() { return discoveryType; }
    public void setDiscoveryType(DeviceDiscoveryRule.DiscoveryTypeEnum discoveryType) { this.discoveryType = discoveryType; }
    public String getProfileOwner() { return profileOwner; }
    public void setProfileOwner(String profileOwner) { this.profileOwner = profileOwner; }
    public String getDeviceSnmpVersionUI() { return deviceSnmpVersionUI; }
    public void setDeviceSnmpVersionUI(String deviceSnmpVersionUI) { this.deviceSnmpVersionUI = deviceSnmpVersionUI; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getSshCredentialUI() { return sshCredentialUI; }
    public void setSshCredentialUI(String sshCredentialUI) { this.sshCredentialUI = sshCredentialUI; }
}
