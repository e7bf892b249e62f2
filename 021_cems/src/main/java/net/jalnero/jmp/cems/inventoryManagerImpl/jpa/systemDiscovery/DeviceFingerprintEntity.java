package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * 
 * This class is to store Fingerprint of discovered device.
 * 
 */
@Entity
@Table(name = "DeviceFingerprint")
@ManagedObject("net.jalnero.jmp.cems.systemDiscovery.DeviceTargetFingerprint")
public class DeviceFingerprintEntity
    extends OptimisticEntity {
  /**
   * Host name and fingerprint are stored as given, without encryption, unlike the credential
   * fields.
   */
  private String           hostName;
  private String           fingerPrint;
  /**
   * Owning side of the target's deviceFingerprints collection; the link set here is what gets
   * persisted.
   */
  @ManyToOne(
      fetch = FetchType.LAZY,
      optional = true)
  private DeviceTargetEntity deviceTarget;

  /**
   * default constructor.
   */
  public DeviceFingerprintEntity() {
  }

  /**
   * @param hostNameP
   * @param fingerPrintP
   */
  public DeviceFingerprintEntity(String hostNameP, String fingerPrintP) {
    // The target is left unset; DeviceTargetEntity.addDeviceFingerprints links it.
    this();
    this.hostName = hostNameP;
    this.fingerPrint = fingerPrintP;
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
   * @return the fingerPrint
   */
  public String getFingerPrint() {
    return fingerPrint;
  }

  /**
   * @param fingerPrintP
   *          the fingerPrint to set
   */
  public void setFingerPrint(String fingerPrintP) {
    this.fingerPrint = fingerPrintP;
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
}
