/*
 * Stores routing options, here the autonomous system number, with at most one row per device
 * because of the unique deviceName constraint. The device name is excluded from XML and is copied
 * from the unmarshal parameters in beforeUnmarshal.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;

@Entity
@Table(name="RoutingOptions", uniqueConstraints=@UniqueConstraint(columnNames={"deviceName"}) )
public class RoutingOptionsEntity extends CommonResourceInfoEntity {
  
  @XmlTransient
  @Basic
  private String deviceName;
  
  // Primitive long, so an unset value reads as 0, not null.
  @Basic
  private long autonomousSystem;
  
  public String getDeviceName() {
    return this.deviceName;
  }
  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }
  
  public long getAutonomousSystem() {
    return autonomousSystem;
  }
  public void setAutonomousSystem(long autonomousSystem) {
    this.autonomousSystem = autonomousSystem;
  }
  
  @Override
  public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
    this.setDeviceName(custom.getDeviceName());
  }


}
