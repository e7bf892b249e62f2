package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <p>Java class for atmPhyIntfType complex type.
//
// <p>The following schema fragment specifies the expected content contained within this class.
//
// <pre>{@code
// <complexType name="atmPhyIntfType"&gt;
//   &lt;complexContent&gt;
//     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
//       &lt;sequence&gt;
//         &lt;element name="name" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType"/&gt;
//         &lt;element name="encapsulation" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}atmEncapAttributeType"/&gt;
//         &lt;element name="mtu" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}unsignedIntAttributeType" minOccurs="0"/&gt;
//       &lt;/sequence&gt;
//     &lt;/restriction&gt;
//   &lt;/complexContent&gt;
// &lt;/complexType&gt;
// }</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "atmPhyIntfType",
    propOrder = {"name", "encapsulation", "mtu"})
public class AtmPhyIntfType implements Serializable {

  // name and encapsulation are required by the schema, and mtu is optional.
  @XmlElement(required = true)
  protected StringAttributeType name;

  // Restricted to the values of AtmEncapValueType. An unknown literal is not accepted as an enum
  // constant.
  @XmlElement(required = true)
  protected AtmEncapAttributeType encapsulation;

  // Optional element; null means no MTU was given.
  protected UnsignedIntAttributeType mtu;

  /**
   * Gets the value of the name property.
   *
   * @return possible object is {@link StringAttributeType }
   */
  public StringAttributeType getName() {
    return name;
  }

  /**
   * Sets the value of the name property.
   *
   * @param value allowed object is {@link StringAttributeType }
   */
  public void setName(StringAttributeType value) {
    this.name = value;
  }

  /**
   * Gets the value of the encapsulation property.
   *
   * @return possible object is {@link AtmEncapAttributeType }
   */
  public AtmEncapAttributeType getEncapsulation() {
    return encapsulation;
  }

  /**
   * Sets the value of the encapsulation property.
   *
   * @param value allowed object is {@link AtmEncapAttributeType }
   */
  public void setEncapsulation(AtmEncapAttributeType value) {
    this.encapsulation = value;
  }

  /**
   * Gets the value of the mtu property.
   *
   * @return possible object is {@link UnsignedIntAttributeType }
   */
  public UnsignedIntAttributeType getMtu() {
    return mtu;
  }

  /**
   * Sets the value of the mtu property.
   *
   * @param value allowed object is {@link UnsignedIntAttributeType }
   */
  public void setMtu(UnsignedIntAttributeType value) {
    this.mtu = value;
  }
}
