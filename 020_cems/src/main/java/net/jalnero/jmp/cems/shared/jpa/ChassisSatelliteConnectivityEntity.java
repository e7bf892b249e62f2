/*
 * Stores one connection record of a chassis satellite as a JPA entity that is also read from XML.
 * During unmarshalling, beforeUnmarshal fills deviceName from the custom parameters. The owning
 * ChassisSatelliteEntity then sets the chassisSatellite back-reference in its own afterUnmarshal,
 * so that link never comes from the XML itself.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;

/**
 * The unique key pairs deviceName with cascadePort, so a second row for the same device and
 * cascade port is rejected by the database.
 */
@Entity
@Table(name = "ChassisSatelliteConnectivity", uniqueConstraints = { @UniqueConstraint(columnNames = { "deviceName", "cascadePort"
    }) })
public class ChassisSatelliteConnectivityEntity extends CommonResourceInfoEntity {
  private String deviceName;
  private String cascadePort;
  private String uplinkInterfaceName;

  @XmlTransient
  @ManyToOne(fetch = FetchType.LAZY, optional = true)
  private ChassisSatelliteEntity chassisSatellite;

  public ChassisSatelliteEntity getChassisSatellite() {
    return chassisSatellite;
  }

  public void setChassisSatellite(ChassisSatelliteEntity chassisSatellite) {
    this.chassisSatellite = chassisSatellite;
  }

  /*
   * The cascade port name is unique per chassis (cluster device).
   */
  public String getCascadePort() {
    return cascadePort;
  }

  public void setCascadePort(String cascadePort) {
    this.cascadePort = cascadePort;
  }

  public String getUplinkInterfaceName() {
    return uplinkInterfaceName;
  }

  public void setUplinkInterfaceName(String uplinkInterfaceName) {
    this.uplinkInterfaceName = uplinkInterfaceName;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  // deviceName is taken from the unmarshalling parameters instead of the XML element, and it is
  // one of the two columns of the unique key.
  @Override
  public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {

    setDeviceName(custom.getDeviceName());
  }

}
