/*
 * Carries a bandwidth profile of five numeric attributes for XML binding, and only CIR is marked
 * required. Each field maps to an upper-case element in the shared DTO namespace, while the Java
 * fields stay lower-case.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Access is FIELD, so propOrder lists the lower-case field names, and the upper-case element names
 * come from each XmlElement.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bandwidthProfileType", propOrder = {"cir", "cbs", "pir", "ebs", "pbs"})
public class BandwidthProfileType implements Serializable
{
  // The namespace is set on every element, so a profile nested under another type still writes its
  // children in this namespace.
  @XmlElement(name = "CIR", namespace = "http://provisioning.jmp.jalnero.net/serviceelement/dto/shared",
          required = true)
  protected UnsignedIntAttributeType cir;
  @XmlElement(name = "CBS", namespace = "http://provisioning.jmp.jalnero.net/serviceelement/dto/shared")
  protected UnsignedIntAttributeType cbs;
  @XmlElement(name = "PIR", namespace = "http://provisioning.jmp.jalnero.net/serviceelement/dto/shared")
  protected UnsignedIntAttributeType pir;
  @XmlElement(name = "EBS", namespace = "http://provisioning.jmp.jalnero.net/serviceelement/dto/shared")
  protected UnsignedIntAttributeType ebs;
  @XmlElement(name = "PBS", namespace = "http://provisioning.jmp.jalnero.net/serviceelement/dto/shared")
  protected UnsignedIntAttributeType pbs;

  // Accessor names follow the upper-case element names; for example, getCIR and setCIR serve the
  // field cir.
  public UnsignedIntAttributeType getCIR() {
    return cir;
  }

  public void setCIR(UnsignedIntAttributeType value) {
    this.cir = value;
  }

  public UnsignedIntAttributeType getCBS() {
    return cbs;
  }

  public void setCBS(UnsignedIntAttributeType value) {
    this.cbs = value;
  }

  public UnsignedIntAttributeType getPIR() {
    return pir;
  }

  public void setPIR(UnsignedIntAttributeType value) {
    this.pir = value;
  }

  public UnsignedIntAttributeType getEBS() {
    return ebs;
  }

  public void setEBS(UnsignedIntAttributeType value) {
    this.ebs = value;
  }

  public UnsignedIntAttributeType getPBS() {
    return pbs;
  }

  public void setPBS(UnsignedIntAttributeType value) {
    this.pbs = value;
  }
}
