/*
 * Holds an ATM interface for JAXB binding: a name, encapsulation text, an optional MTU and one
 * nested AtmSubIntfType. JAXB binds the fields directly and writes them in propOrder sequence, and
 * the accessors only read and write them.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB reads the fields rather than the getters, so propOrder must list field
 * names, and renaming a field means updating it here too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "atmIntfSEValueType", propOrder = {"name", "encapsulation", "mtu", "atmSubIntf"})
public class AtmIntfSEValueType implements Serializable
{
  @XmlElement(required = true)
  protected StringAttributeType name;
  @XmlElement(required = true)
  protected StringAttributeType encapsulation;
  // The mtu field is the only child without required=true, and like the others it stays null until
  // set.
  protected UnsignedIntAttributeType mtu;
  @XmlElement(required = true)
  protected AtmSubIntfType atmSubIntf;

  public StringAttributeType getName() {
    return name;
  }

  public void setName(StringAttributeType value) {
    this.name = value;
  }

  public StringAttributeType getEncapsulation() {
    return encapsulation;
  }

  public void setEncapsulation(StringAttributeType value) {
    this.encapsulation = value;
  }

  public UnsignedIntAttributeType getMtu() {
    return mtu;
  }

  public void setMtu(UnsignedIntAttributeType value) {
    this.mtu = value;
  }

  public AtmSubIntfType getAtmSubIntf() {
    return atmSubIntf;
  }

  public void setAtmSubIntf(AtmSubIntfType value) {
    this.atmSubIntf = value;
  }
}
