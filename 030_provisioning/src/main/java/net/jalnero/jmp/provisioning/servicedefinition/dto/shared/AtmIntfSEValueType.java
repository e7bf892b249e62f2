package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <p>Java class for atmIntfSEValueType complex type.
//
// <p>The following schema fragment specifies the expected content contained within this class.
//
// <pre>{@code
// <complexType name="atmIntfSEValueType"&gt;
//   &lt;complexContent&gt;
//     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
//       &lt;sequence&gt;
//         &lt;element name="name" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType"/&gt;
//         &lt;element name="encapsulation" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType"/&gt;
//         &lt;element name="mtu" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}unsignedIntAttributeType" minOccurs="0"/&gt;
//         &lt;element name="atmSubIntf" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}atmSubIntfType"/&gt;
//       &lt;/sequence&gt;
//     &lt;/restriction&gt;
//   &lt;/complexContent&gt;
// &lt;/complexType&gt;
// }</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "atmIntfSEValueType",
    propOrder = {"name", "encapsulation", "mtu", "atmSubIntf"})
public class AtmIntfSEValueType implements Serializable {

  // name, encapsulation and atmSubIntf are required by the schema, and mtu is optional.
  // Unmarshalling does not reject a missing required element, so these fields can still be null.
  @XmlElement(required = true)
  protected StringAttributeType name;

  // encapsulation here is a free string type, unlike the enum-backed encapsulation in
  // AtmPhyIntfType and AtmSubIntfType.
  @XmlElement(required = true)
  protected StringAttributeType encapsulation;

  // Optional element; null when absent.
  protected UnsignedIntAttributeType mtu;

  // Holds a single sub-interface object, since the schema allows exactly one.
  @XmlElement(required = true)
  protected AtmSubIntfType atmSubIntf;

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
   * @return possible object is {@link StringAttributeType }
   */
  public StringAttributeType getEncapsulation() {
    return encapsulation;
  }

  /**
   * Sets the value of the encapsulation property.
   *
   * @param value allowed object is {@link StringAttributeType }
   */
  public void setEncapsulation(StringAttributeType value) {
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

  /**
   * Gets the value of the atmSubIntf property.
   *
   * @return possible object is {@link AtmSubIntfType }
   */
  public AtmSubIntfType getAtmSubIntf() {
    return atmSubIntf;
  }

  /**
   * Sets the value of the atmSubIntf property.
   *
   * @param value allowed object is {@link AtmSubIntfType }
   */
  public void setAtmSubIntf(AtmSubIntfType value) {
    this.atmSubIntf = value;
  }
}
