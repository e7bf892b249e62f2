/*
 * Holds one SSH login of a discovery target as plain fields. The fields for all three login kinds
 * sit side by side, and no setter checks or clears the ones the chosen kind does not use.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;

/**
 * SSH login of a discovery target: user name and password, the platform's key (optionally
 * uploaded with a separate login), or a custom private key with its pass phrase.
 */
public class DeviceSshCredential implements Serializable {

    /**
     * DeviceDiscoveryRuleUIMO shows the name of the first typed credential it finds among a rule's
     * targets.
     */
    public enum CredentialTypeEnum {
        CREDENTIAL_BASED, KEY_BASED, CUSTOM_KEY_BASED
    }

    private Integer id;
    private String username;
    /**
     * Password and pass phrase are kept as plain strings, and there is no masking toString here as
     * SshCredential has.
     */
    private String password;
    private CredentialTypeEnum credentialType;
    /**
     * A separate flag beside credentialType; setting one does not change the other, so the two can
     * disagree.
     */
    private boolean keybased;
    private String uploadKeyUsername;
    private String uploadKeyPassword;
    private String privateKey;
    private String passPhrase;
    /**
     * An Integer port, so it may be null; no range check is made.
     */
    private Integer sshPort;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public CredentialTypeEnum getCredentialType() { return credentialType; }
    public void setCredentialType(CredentialTypeEnum credentialType) { this.credentialType = credentialType; }
    public boolean isKeybased() { return keybased; }
    public void setKeybased(boolean keybased) { this.keybased = keybased; }
    public String getUploadKeyUsername() { return uploadKeyUsername; }
    public void setUploadKeyUsername(String uploadKeyUsername) { this.uploadKeyUsername = uploadKeyUsername; }
    public String getUploadKeyPassword() { return uploadKeyPassword; }
    public void setUploadKeyPassword(String uploadKeyPassword) { this.uploadKeyPassword = uploadKeyPassword; }
    public String getPrivateKey() { return privateKey; }
    public void setPrivateKey(String privateKey) { this.privateKey = privateKey; }
    public String getPassPhrase() { return passPhrase; }
    public void setPassPhrase(String passPhrase) { this.passPhrase = passPhrase; }
    public Integer getSshPort() { return sshPort; }
    public void setSshPort(Integer sshPort) { this.sshPort = sshPort; }
}
