/*
 * Stores a satellite hosted under a managed element, together with its connection records, and
 * rebuilds the links between them while being unmarshalled from XML. beforeUnmarshal treats the
 * parent object as the hosting ManagedElementEntity and copies deviceName from the custom
 * parameters. afterUnmarshal runs the base-class check and then points each entry of
 * satelliteConnects back at this satellite. Persist and remove operations cascade to the
 * connections.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;

/**
 * The unique key is deviceName plus satelliteName, so one device cannot hold two satellites with
 * the same name.
 */
@Entity
@Table(name = "ChassisSatellite", uniqueConstraints = { @UniqueConstraint(columnNames = { "deviceName", "satelliteName"
    }) })
public class ChassisSatelliteEntity extends CommonResourceInfoEntity {

  // The case-insensitive collation means names that differ only in letter case count as equal
  // under the unique key.
  @XmlTransient
  @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
  private String satelliteName;
  private String slotId;
  private String productModel;
  private String satelliteVersion;
  private String managementAddress;
  private String groupName;

  private String deviceName;

  // The connection side owns this relation, so the foreign key is written from each connection's
  // chassisSatellite field; afterUnmarshal sets it so that cascaded inserts are linked.
  @OneToMany(mappedBy = "chassisSatellite", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
  private Collection<ChassisSatelliteConnectivityEntity> satelliteConnects;

  @XmlTransient
  @ManyToOne(fetch = FetchType.LAZY, optional = true)
  private ManagedElementEntity hostingMe;

  public String getSatelliteName() {
    return satelliteName;
  }

  public void setSatelliteName(String satelliteName) {
    this.satelliteName = satelliteName;
  }

  public String getSlotId() {
    return slotId;
  }

  public void setSlotId(String slotId) {
    this.slotId = slotId;
  }

  public String getProductModel() {
    return productModel;
  }

  public void setProductModel(String productModel) {
    this.productModel = productModel;
  }

  public String getSatelliteVersion() {
    return satelliteVersion;
  }

  public void setSatelliteVersion(String satelliteVersion) {
    this.satelliteVersion = satelliteVersion;
  }

  public String getManagementAddress() {
    return managementAddress;
  }

  public void setManagementAddress(String managementAddress) {
    this.managementAddress = managementAddress;
  }

  public ManagedElementEntity getHostingMe() {
    return this.hostingMe;
  }

  public void setHostingMe(ManagedElementEntity managedElementEntity) {
    this.hostingMe = managedElementEntity;
  }

  @Override
  public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
    // The cast throws ClassCastException if the parent is any other type; a null parent passes and
    // leaves hostingMe null.
    setHostingMe(ManagedElementEntity.class.cast(parent));
    setDeviceName(custom.getDeviceName());
  }

  @Override
  public void afterUnmarshal(Object parent, JaxbCustomParms parms) {
    super.afterUnmarshal(parent, parms);
    // satelliteConnects stays null until something sets it, so the loop is skipped in that case.
    if (satelliteConnects != null) {
      for (ChassisSatelliteConnectivityEntity conn : satelliteConnects) {
        conn.setChassisSatellite(this);
      }
    }
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public Collection<ChassisSatelliteConnectivityEntity> getSatelliteConnects() {
    return satelliteConnects;
  }

  public void setSatelliteConnects(Collection<ChassisSatelliteConnectivityEntity> satelliteConnects) {
    this.satelliteConnects = satelliteConnects;
  }

}
