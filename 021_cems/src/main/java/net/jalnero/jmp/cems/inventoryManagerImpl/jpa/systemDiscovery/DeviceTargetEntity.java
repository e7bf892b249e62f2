package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * 
 * This class represents Target for discovery . It can be either IP address ,
 * range of IP, subnet , hostname.
 * 
 */
@Entity
@Table(name = "DeviceTarget" )
@ManagedObject(value="net.jalnero.jmp.cems.systemDiscovery.DeviceTarget")
public class DeviceTargetEntity
    extends OptimisticEntity {

  /**
   * Single IP address if discovered device
   */
  private String                                ipAddress;

  /**
   * Lower ip address in cases of IP address range
   */
  private String                                lowerIp;

  /**
   * Upper ip address in case of IP address range
   */
  private String                                upperIp;

  /**
   * Ip address to be entered in case of subnet discovery, base IP will be used
   * in conjunction with subnet mask
   */
  private String                                baseIp;

  /**
   * Subnet mask used for subnet discovery
   */
  private String                                subnetMask;
  /**
   * hostName of the device in case of hostname discovery
   */
  private String                                hostName;

  /**
   * Here are multiple target for one rule that's why ManyToOne annotation used
   */
  @ManyToOne(
              fetch = FetchType.LAZY,
              optional = true)
  private DeviceDiscoveryRuleEntity               deviceDiscoveryRule;

  /**
   * Each device target has multiple ssh credential if available.
   */
  @OneToMany(
              cascade = {
                  CascadeType.PERSIST,
                  CascadeType.REMOVE },
              mappedBy = "deviceTarget")
  private Collection<DeviceSshCredentialEntity>   deviceSshCredentials;

  /**
   * Each device target has multiple fingerprint if available
   */
  @OneToMany(
              cascade = {
                  CascadeType.PERSIST,
                  CascadeType.REMOVE },
              mappedBy = "deviceTarget")
  private Collection<DeviceFingerprintEntity>     deviceFingerprints;

  /**
   * Tag name associated with the device target.
   */
  private String                                  tagNames;


  /**
   * @return the ipAddress
   */
  public String getIpAddress() {
    // Stored as a plain string; no format check is done here.
    return ipAddress;
  }

  /**
   * @param ipAddressP
   *          the ipAddress to set
   */
  public void setIpAddress(String ipAddressP) {
    this.ipAddress = ipAddressP;
  }

  /**
   * @return the lowerIp
   */
  public String getLowerIp() {
    return lowerIp;
  }

  /**
   * @param lowerIpP
   *          the lowerIp to set
   */
  public void setLowerIp(String lowerIpP) {
    this.lowerIp = lowerIpP;
  }

  /**
   * @return the upperIp
   */
  public String getUpperIp() {
    return upperIp;
  }

  /**
   * @param upperIpP
   *          the upperIp to set
   */
  public void setUpperIp(String upperIpP) {
    this.upperIp = upperIpP;
  }

  /**
   * @return the baseIp
   */
  public String getBaseIp() {
    return baseIp;
  }

  /**
   * @param baseIpP
   *          the baseIp to set
   */
  public void setBaseIp(String baseIpP) {
    this.baseIp = baseIpP;
  }

  /**
   * @return the subnetMask
   */
  public String getSubnetMask() {
    return subnetMask;
  }

  /**
   * @param subnetMaskP
   *          the subnetMask to set
   */
  public void setSubnetMask(String subnetMaskP) {
    this.subnetMask = subnetMaskP;
  }

  /**
   * @return the hostName
   */
  public String getHostName() {
    return hostName;
  }

  /**
   * @param hostNameP
   *          the hostName to set
   */
  public void setHostName(String hostNameP) {
    this.hostName = hostNameP;
  }

  /**
   * @return the deviceDiscoveryRule
   */
  public DeviceDiscoveryRuleEntity getDeviceDiscoveryRule() {
    return deviceDiscoveryRule;
  }

  /**
   * @param deviceDiscoveryRuleP
   *          the deviceDiscoveryRule to set
   */
  public void setDeviceDiscoveryRule(DeviceDiscoveryRuleEntity deviceDiscoveryRuleP) {
    // Does not add this target to the rule's collection; DeviceDiscoveryRuleEntity.addDeviceTarget
    // keeps both sides in step.
    this.deviceDiscoveryRule = deviceDiscoveryRuleP;
  }

  /**
   * @return the deviceSshCredentials
   */
  public Collection<DeviceSshCredentialEntity> getDeviceSshCredentials() {
    return deviceSshCredentials;
  }

  /**
   * @param deviceSshCredentialsP
   *          the deviceSshCredentials to set
   */
  public void setDeviceSshCredentials(
                                       Collection<DeviceSshCredentialEntity> deviceSshCredentialsP) {
    // Replaces the list without setting each credential's deviceTarget, which is the side that
    // gets persisted.
    this.deviceSshCredentials = deviceSshCredentialsP;
  }

  /**
   * @param deviceSshCredential
   */
  public void addDeviceSshCredential(DeviceSshCredentialEntity deviceSshCredential) {
    // The list is created on first add, since the field starts out null.
    if (this.deviceSshCredentials == null)
      this.deviceSshCredentials = new ArrayList<DeviceSshCredentialEntity>();
    // Sets the owning side so the credential row points to this target when saved.
    deviceSshCredential.setDeviceTarget(this);
    this.deviceSshCredentials.add(deviceSshCredential);

  }

  /**
   * @return the deviceFingerprints
   */
  public Collection<DeviceFingerprintEntity> getDeviceFingerprints() {
    return deviceFingerprints;
  }

  /**
   * @param deviceFingerprintsP
   *          the deviceFingerprints to set
   */
  public void setDeviceFingerprints(
                                     Collection<DeviceFingerprintEntity> deviceFingerprintsP) {
    // Back-links are not set here; add fingerprints through addDeviceFingerprints so that each one
    // points to this target.
    this.deviceFingerprints = deviceFingerprintsP;
  }

  /**
   * @param deviceFingerprint
   */
  public void addDeviceFingerprints(DeviceFingerprintEntity deviceFingerprint) {
    // The list is created on first add, since the field starts out null.
    if (this.deviceFingerprints == null)
      this.deviceFingerprints = new ArrayList<DeviceFingerprintEntity>();
    // Sets the owning side so the fingerprint row points to this target when saved.
    deviceFingerprint.setDeviceTarget(this);
    this.deviceFingerprints.add(deviceFingerprint);

  }

  /**
   * @return the tagNames
   */
  public String getTagNames() {
    // Tag names are held as one string; no parsing or splitting is done in this class.
    return tagNames;
  }

  /**
   * @param tagNamesP
   *          the tagNames to set
   */
  public void setTagNames(String tagNamesP) {
    this.tagNames = tagNamesP;
  }

}
