/*
 * Binds a physical Ethernet interface: a required name and encapsulation, plus an optional
 * description, native VLAN id and MTU. JAXB writes them in propOrder sequence through the fields,
 * and the accessors just get and set them.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "etherPhyIntfType", propOrder = {"name", "encapsulation", "description", "nativeVlanId", "mtu"})
public class EtherPhyIntfType implements Serializable
{

  @XmlElement(required = true)
  protected StringAttributeType name;
  // This field is held as EtherPhyEncapValueType, so only its ten strings unmarshal, and
  // flexible-ethernet-services and ethernet-vlan are accepted here but not by
  // EtherSubEncapValueType.
  @XmlElement(required = true)
  protected EtherPhyEncapValueType encapsulation;
  protected StringAttributeType description;
  // The fields nativeVlanId and mtu are optional and stay null unless set.
  protected UnsignedIntAttributeType nativeVlanId;
  protected UnsignedIntAttributeType mtu;

  public StringAttributeType getName() {
    return name;
  }

  public void setName(StringAttributeType value) {
    this.name = value;
  }

  public EtherPhyEncapValueType getEncapsulation() {
    return encapsulation;
  }

  public void setEncapsulation(EtherPhyEncapValueType value) {
    this.encapsulation = value;
  }

  public StringAttributeType getDescription() {
    return description;
  }

  public void setDescription(StringAttributeType value) {
    this.description = value;
  }

  public UnsignedIntAttributeType getNativeVlanId() {
    return nativeVlanId;
  }

  public void setNativeVlanId(UnsignedIntAttributeType value) {
    this.nativeVlanId = value;
  }

  public UnsignedIntAttributeType getMtu() {
    return mtu;
  }

  public void setMtu(UnsignedIntAttributeType value) {
    this.mtu = value;
  }
}
