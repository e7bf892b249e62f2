package net.jalnero.jmp.cems.systemDiscovery;

/**
 * SSH login to the systems found: a user name with its password, or a private key with its pass
 * phrase, and the SSH port.
 */
public class SshCredential extends Credential {
    /**
     * toString prints the user name in clear and never prints passPhrase or privateKey.
     */
    private String userName;
    private String password;
    private String passPhrase;
    private String privateKey;
    /**
     * Boxed, so null stands for no port given.
     */
    private Integer sshPort;
    /**
     * Chooses between the password fields and the key fields; nothing here checks that the
     * matching ones are set.
     */
    private DeviceSshCredential.CredentialTypeEnum credentialType;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getPassPhrase() { return passPhrase; }
    public void setPassPhrase(String passPhrase) { this.passPhrase = passPhrase; }
    public String getPrivateKey() { return privateKey; }
    public void setPrivateKey(String privateKey) { this.privateKey = privateKey; }
    public Integer getSshPort() { return sshPort; }
    public void setSshPort(Integer sshPort) { this.sshPort = sshPort; }
    public DeviceSshCredential.CredentialTypeEnum getCredentialType() { return credentialType; }
    public void setCredentialType(DeviceSshCredential.CredentialTypeEnum credentialType) { this.credentialType = credentialType; }

    // The password is masked; null stays null so the text still shows whether one was given.
    @Override
    public String toString() {
        return "SshCredential information : (user name : " + userName + ") (password : "
                + (password == null ? null : "********") + ")";
    }
}
