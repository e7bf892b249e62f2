/*
 * Persists a single IP address and netmask string that belongs to a termination point. The
 * required, lazily loaded tp link owns the relationship that TerminationPointEntity exposes
 * through ips. beforeUnmarshal attaches the address to its parent termination point.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;

@Entity
@Table(name="TPIPAddress")
public class TPIPAddressEntity extends CommonResourceInfoEntity {

  @Basic
  private String ipAddr;
  @Basic
  private String ipNetmask;
  @XmlTransient
  @ManyToOne(fetch = FetchType.LAZY, optional = false)
  private TerminationPointEntity tp;

  public String getIpAddr() {
    return ipAddr;
  }

  public void setIpAddr(String ipAddr) {
    this.ipAddr = ipAddr;
  }

  public String getIpNetmask() {
    return ipNetmask;
  }

  public void setIpNetmask(String ipNetmask) {
    this.ipNetmask = ipNetmask;
  }


  public TerminationPointEntity getTp() {
    return tp;
  }

  public void setTp(TerminationPointEntity tp) {
    this.tp = tp;
  }

  @Override
  public void beforeUnmarshal(Object parent, JaxbCustomParms customParm){
    // Only physical or connection termination-point parents are linked. Any other parent leaves tp
    // as it was, which is null for a new instance, even though the column is required.
    if(parent instanceof PhysicalTerminationPointEntity)
    {
      this.setTp((PhysicalTerminationPointEntity)parent);
    }
    else if(parent instanceof ConnectionTerminationPointEntity)
    {
      this.setTp((ConnectionTerminationPointEntity)parent);
    }
  }
}
