package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;
import java.util.List;

/**
 * Base of the ways to name the devices a discovery rule looks for; each carries the tags to give them.
 */
public abstract class DiscoveryTarget implements Serializable {
    /**
     * May be null; nothing here creates an empty list.
     */
    private List<String> tagList;

    public List<String> getTagList() { return tagList; }
    public void setTagList(List<String> tagList) { this.tagList = tagList; }

    // the SSH login to the systems of this target, see DeviceSshCredential
    private String userName;
    private String userPwd;
    /**
     * Chooses which login fields apply: userName and userPwd for CREDENTIAL_BASED, the uploadKey
     * fields for KEY_BASED, and privateKey and passPhrase for CUSTOM_KEY_BASED.
     */
    private DeviceSshCredential.CredentialTypeEnum credentialType;
    private String passPhrase;
    private String privateKey;
    private String uploadKeyUserName;
    private String uploadKeyPwd;
    /**
     * Boxed, so null stands for no port given.
     */
    private Integer sshPort;
    // the CSV file(s) the target was imported from, if any
    private String selectedCSVFileName;
    /**
     * The single name and the list are set independently; nothing here keeps them in step.
     */
    private List<String> selectedCSVFileNameList;
    /**
     * Defaults to false, so a target adds its systems unless it is marked.
     */
    private boolean exclude = false;
    // the SSH host key fingerprint expected from the system
    private String fingerprint;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserPwd() { return userPwd; }
    public void setUserPwd(String userPwd) { this.userPwd = userPwd; }
    public DeviceSshCredential.CredentialTypeEnum getCredentialType() { return credentialType; }
    public void setCredentialType(DeviceSshCredential.CredentialTypeEnum credentialType) { this.credentialType = credentialType; }
    public String getPassPhrase() { return passPhrase; }
    public void setPassPhrase(String passPhrase) { this.passPhrase = passPhrase; }
    public String getPrivateKey() { return privateKey; }
    public void setPrivateKey(String privateKey) { this.privateKey = privateKey; }
    public String getUploadKeyUserName() { return uploadKeyUserName; }
    public void setUploadKeyUserName(String uploadKeyUserName) { this.uploadKeyUserName = uploadKeyUserName; }
    public String getUploadKeyPwd() { return uploadKeyPwd; }
    public void setUploadKeyPwd(String uploadKeyPwd) { this.uploadKeyPwd = uploadKeyPwd; }
    public Integer getSshPort() { return sshPort; }
    public void setSshPort(Integer sshPort) { this.sshPort = sshPort; }
    public String getSelectedCSVFileName() { return selectedCSVFileName; }
    public void setSelectedCSVFileName(String selectedCSVFileName) { this.selectedCSVFileName = selectedCSVFileName; }
    public List<String> getSelectedCSVFileNameList() { return selectedCSVFileNameList; }
    public void setSelectedCSVFileNameList(List<String> selectedCSVFileNameList) { this.selectedCSVFileNameList = selectedCSVFileNameList; }
    /** an excluded target names systems to leave out of the discovery */
    public boolean getExclude() { return exclude; }
    public void setExclude(boolean exclude) { this.exclude = exclude; }
    public String getFingerprint() { return fingerprint; }
    public void setFingerprint(String fingerprint) { this.fingerprint = fingerprint; }
}
