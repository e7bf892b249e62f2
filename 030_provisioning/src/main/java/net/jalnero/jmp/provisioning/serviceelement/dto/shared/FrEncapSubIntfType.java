/*
 * Binds a sub-interface with a required name, an optional DLCI number and optional encapsulation
 * text, written in propOrder sequence.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "frEncapSubIntfType", propOrder = {"name", "dlci", "encapsulation"})
public class FrEncapSubIntfType implements Serializable
{
  @XmlElement(required = true)
  protected StringAttributeType name;
  protected UnsignedIntAttributeType dlci;
  // Encapsulation here is free text held as StringAttributeType rather than an enum, so binding
  // checks it against no fixed list of values.
  protected StringAttributeType encapsulation;

  public StringAttributeType getName() {
    return name;
  }

  public void setName(StringAttributeType value) {
    this.name = value;
  }

  public UnsignedIntAttributeType getDlci() {
    return dlci;
  }

  public void setDlci(UnsignedIntAttributeType value) {
    this.dlci = value;
  }

  public StringAttributeType getEncapsulation() {
    return encapsulation;
  }

  public void setEncapsulation(StringAttributeType value) {
    this.encapsulation = value;
  }
}
