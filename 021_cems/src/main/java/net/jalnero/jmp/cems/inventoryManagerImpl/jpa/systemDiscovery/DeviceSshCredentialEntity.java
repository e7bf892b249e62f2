package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import net.jalnero.jmp.cems.systemDiscovery.DeviceSshCredential;
import net.jalnero.jmp.crypt.CryptUtil;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * 
 * This class will store credential for discovered device target.
 * 
 * @see DeviceTargetEntity
 * 
 */

@Entity
@Table(name = "DeviceSshCredential")
@ManagedObject("net.jalnero.jmp.cems.systemDiscovery.DeviceSshCredential")
public class DeviceSshCredentialEntity
    extends OptimisticEntity {
  /**
   * The username and upload key user name are plain text; passwords, pass phrase and private key
   * are stored encoded.
   */
  private String             username;
  private String             password;
  private String             passPhrase;
  private String             uploadKeyPassword;
  private String             uploadKeyUserName;
  private Integer             sshPort;
  
  /**
   * The encoded key can be long, so it is kept in a TEXT column.
   */
  @Basic
  @Column(name = "privateKey", length = 10000, columnDefinition="TEXT")
  private String             privateKey;

  private DeviceSshCredential.CredentialTypeEnum credentialType;

  /**
   * Owning side of DeviceTargetEntity.deviceSshCredentials; addDeviceSshCredential sets this link.
   */
  @ManyToOne(
      fetch = FetchType.LAZY,
      optional = true)
  private DeviceTargetEntity deviceTarget;

  public DeviceSshCredentialEntity() {
    super();
  }

  /**
   * @param usernameP
   * @param passwordP
   */
  public DeviceSshCredentialEntity(String usernameP, String passwordP) {
    this();
    this.username = usernameP;
    // Goes through the setter so the password is encoded before it is stored.
    this.setPassword(passwordP);
  }
  /**
   * @param usernameP
   * @param passwordP
   * @param uploadKeyUsernameP
   * @param uploadKeyPasswordP
   */
  public DeviceSshCredentialEntity(String usernameP, String passwordP, String uploadKeyUsernameP, String uploadKeyPasswordP) {
    this();
    this.username = usernameP;
    this.uploadKeyUserName = uploadKeyUsernameP;
    this.setPassword(passwordP);
    // The setter encodes the upload key password; a null value leaves the field null.
    this.setUploadKeyPassword(uploadKeyPasswordP);
  }
  /**
   * @return the username
   */
  public String getUsername() {
    return username;
  }

  /**
   * @param usernameP
   *          the username to set
   */
  public void setUsername(String usernameP) {
    this.username = usernameP;
  }

  /**
   * @return the password
   */
  public String getPassword() {
    return password != null ? CryptUtil.decodePwd(password) : null;
  }

  /**
   * @param passwordP
   *          the password to set
   */
  public void setPassword(String passwordP) {
    // Null is ignored, so once a password is set it can't be reset to null through this method.
    if(passwordP != null)
    this.password = CryptUtil.encodePwd(passwordP);
  }

    /**
     * @return the uploadKeyPassword
     */
    public String getUploadKeyPassword() {
        return uploadKeyPassword != null ? CryptUtil.decodePwd(uploadKeyPassword) : null;
    }

  /**
   * @param uploadKeyPasswordP
   *          the uploadKeyPassword to set
   */
  public void setUploadKeyPassword(String uploadKeyPasswordP) {
      if(uploadKeyPasswordP != null)
      this.uploadKeyPassword = CryptUtil.encodePwd(uploadKeyPasswordP);
  }

  /**
   * @return the uploadKeyUserName
   */
  public String getUploadKeyUserName() {
    return uploadKeyUserName;
  }

  /**
   * @param uploadKeyUserNameP
   *          the uploadKeyUserName to set
   */
  public void setUploadKeyUserName(String uploadKeyUserNameP) {
    this.uploadKeyUserName = uploadKeyUserNameP;
  }
  /**
   * @return the credentialType
   */
  public DeviceSshCredential.CredentialTypeEnum getCredentialType() {
    return credentialType;
  }

  /**
   * @param credentialTypeP
   *          the credentialType to set
   */
  public void setCredentialType(DeviceSshCredential.CredentialTypeEnum credentialTypeP) {
    this.credentialType = credentialTypeP;
  }

  /**
   * @return the deviceTarget
   */
  public DeviceTargetEntity getDeviceTarget() {
    return deviceTarget;
  }

  /**
   * @param deviceTargetP
   *          the deviceTarget to set
   */
  public void setDeviceTarget(DeviceTargetEntity deviceTargetP) {
    this.deviceTarget = deviceTargetP;
  }

  /**
   * @return the passPhrase
   */
  public String getPassPhrase() {
    // Decoded on read; null stays null.
    return this.passPhrase != null ? CryptUtil.decodePwd(passPhrase) : passPhrase;
  }

  /**
   * @param passPhraseP
   *          the passPhrase to set
   */
  public void setPassPhrase(String passPhraseP) {
    // Null input keeps the previous pass phrase.
    if(passPhraseP != null)
    this.passPhrase = CryptUtil.encodePwd(passPhraseP);
  }

  /**
   * @return the privateKey
   */
  public String getPrivateKey() {
    return this.privateKey != null ? CryptUtil.decodePwd(privateKey) : privateKey;
  }

  /**
   * @param privateKeyP
   *          the privateKey to set
   */
  public void setPrivateKey(String privateKeyP) {
    // Null input keeps the previous key; other values are stored encoded.
    if(privateKeyP != null)
    this.privateKey = CryptUtil.encodePwd(privateKeyP);
  }

  /**
   * @return the sshPort
   */
  public Integer getSshPort() {
    return sshPort;
  }

  /**
   * @param sshPortP the sshPort to set
   */
  public void setSshPort(Integer sshPortP) {
    this.sshPort = sshPortP;
  }

}
