/*
 * Binds an Ethernet sub-interface: a required name, an optional description and encapsulation,
 * separate ingress and egress bandwidth profiles, and an address family. Each profile is its own
 * BandwidthProfileType, so ingress and egress limits are set independently, and JAXB emits the
 * elements in propOrder sequence.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "etherSubIntfType", propOrder = {"name", "description", "encapsulation", "ingressBandwidthProfile", "egressBandwidthProfile", "family"})
public class EtherSubIntfType implements Serializable
{

  @XmlElement(required = true)
  protected StringAttributeType name;
  protected StringAttributeType description;
  // Unlike in EtherPhyIntfType, encapsulation is not marked required here and may be null.
  protected EtherSubEncapValueType encapsulation;
  // Both profiles reuse BandwidthProfileType, a null profile leaves its element out, and setting
  // one never touches the other.
  protected BandwidthProfileType ingressBandwidthProfile;
  protected BandwidthProfileType egressBandwidthProfile;
  // The family text must match a FamilyValueType value such as "vpls" to unmarshal.
  protected FamilyValueType family;

  public StringAttributeType getName() {
    return name;
  }

  public void setName(StringAttributeType value) {
    this.name = value;
  }

  public StringAttributeType getDescription() {
    return description;
  }

  public void setDescription(StringAttributeType value) {
    this.description = value;
  }

  public EtherSubEncapValueType getEncapsulation() {
    return encapsulation;
  }

  public void setEncapsulation(EtherSubEncapValueType value) {
    this.encapsulation = value;
  }

  public BandwidthProfileType getIngressBandwidthProfile() {
    return ingressBandwidthProfile;
  }

  public void setIngressBandwidthProfile(BandwidthProfileType value) {
    this.ingressBandwidthProfile = value;
  }

  public BandwidthProfileType getEgressBandwidthProfile() {
    return egressBandwidthProfile;
  }

  public void setEgressBandwidthProfile(BandwidthProfileType value) {
    this.egressBandwidthProfile = value;
  }

  public FamilyValueType getFamily() {
    return family;
  }

  public void setFamily(FamilyValueType value) {
    this.family = value;
  }
}
