/*
 * Holds one ATM sub-interface for XML binding: its name, an encapsulation drawn from
 * AtmEncapValueType, VCI settings, VPI and trunk id. JAXB fills and writes the fields in the
 * propOrder sequence, and the plain accessors expose them.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "atmSubIntfType", propOrder = {"name", "encapsulation", "vciRange", "vci", "allowAnyVci", "vpi", "trunkId"})
public class AtmSubIntfType implements Serializable
{
  @XmlElement(required = true)
  protected StringAttributeType name;
  // This field is typed as the enum, so on unmarshal its text must match one of the XmlEnumValue
  // strings, such as "atm-ccc-cell-relay".
  @XmlElement(required = true)
  protected AtmEncapValueType encapsulation;
  // The fields vciRange, vci and allowAnyVci are each optional, and nothing in this class ties
  // them together.
  protected VciRangeType vciRange;
  protected StringAttributeType vci;
  // Explicit names give the hyphenated XML elements allow-any-vci and trunk-id, while the other
  // fields use their Java names.
  @XmlElement(name = "allow-any-vci")
  protected BooleanAttributeType allowAnyVci;
  protected UnsignedIntAttributeType vpi;
  @XmlElement(name = "trunk-id")
  protected UnsignedIntAttributeType trunkId;

  public StringAttributeType getName() {
    return name;
  }

  public void setName(StringAttributeType value) {
    this.name = value;
  }

  public AtmEncapValueType getEncapsulation() {
    return encapsulation;
  }

  public void setEncapsulation(AtmEncapValueType value) {
    this.encapsulation = value;
  }

  public VciRangeType getVciRange() {
    return vciRange;
  }

  public void setVciRange(VciRangeType value) {
    this.vciRange = value;
  }

  public StringAttributeType getVci() {
    return vci;
  }

  public void setVci(StringAttributeType value) {
    this.vci = value;
  }

  public BooleanAttributeType getAllowAnyVci() {
    return allowAnyVci;
  }

  public void setAllowAnyVci(BooleanAttributeType value) {
    this.allowAnyVci = value;
  }

  public UnsignedIntAttributeType getVpi() {
    return vpi;
  }

  public void setVpi(UnsignedIntAttributeType value) {
    this.vpi = value;
  }

  public UnsignedIntAttributeType getTrunkId() {
    return trunkId;
  }

  public void setTrunkId(UnsignedIntAttributeType value) {
    this.trunkId = value;
  }
}
