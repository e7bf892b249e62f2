package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <p>Java class for atmSubIntfType complex type.
//
// <p>The following schema fragment specifies the expected content contained within this class.
//
// <pre>{@code
// <complexType name="atmSubIntfType"&gt;
//   &lt;complexContent&gt;
//     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
//       &lt;sequence&gt;
//         &lt;element name="name" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType"/&gt;
//         &lt;element name="encapsulation" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}atmEncapAttributeType"/&gt;
//         &lt;element name="vciRange" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}vciRangeType" minOccurs="0"/&gt;
//         &lt;element name="vci" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType" minOccurs="0"/&gt;
//         &lt;element name="allow-any-vci" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}booleanAttributeType" minOccurs="0"/&gt;
//         &lt;element name="vpi" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}unsignedIntAttributeType" minOccurs="0"/&gt;
//         &lt;element name="trunk-id" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}unsignedIntAttributeType" minOccurs="0"/&gt;
//       &lt;/sequence&gt;
//     &lt;/restriction&gt;
//   &lt;/complexContent&gt;
// &lt;/complexType&gt;
// }</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "atmSubIntfType",
    propOrder = {
      "name",
      "encapsulation",
      "vciRange",
      "vci",
      "allowAnyVci",
      "vpi",
      "trunkId"
    })
public class AtmSubIntfType implements Serializable {

  // name and encapsulation are required by the schema. The five elements after them are optional
  // and stay null when absent.
  @XmlElement(required = true)
  protected StringAttributeType name;

  // Enum-backed, so the value is limited to the two AtmEncapValueType literals.
  @XmlElement(required = true)
  protected AtmEncapAttributeType encapsulation;

  // vciRange and vci are separate optional elements, and nothing in this class stops both being
  // set at once. vci is held as a string attribute.
  protected VciRangeType vciRange;
  protected StringAttributeType vci;

  // The hyphenated XML name needs this explicit override to bind.
  @XmlElement(name = "allow-any-vci")
  protected BooleanAttributeType allowAnyVci;

  // Optional element; null when absent.
  protected UnsignedIntAttributeType vpi;

  // The hyphenated XML name needs this explicit override to bind.
  @XmlElement(name = "trunk-id")
  protected UnsignedIntAttributeType trunkId;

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
   * Gets the value of the vciRange property.
   *
   * @return possible object is {@link VciRangeType }
   */
  public VciRangeType getVciRange() {
    return vciRange;
  }

  /**
   * Sets the value of the vciRange property.
   *
   * @param value allowed object is {@link VciRangeType }
   */
  public void setVciRange(VciRangeType value) {
    this.vciRange = value;
  }

  /**
   * Gets the value of the vci property.
   *
   * @return possible object is {@link StringAttributeType }
   */
  public StringAttributeType getVci() {
    return vci;
  }

  /**
   * Sets the value of the vci property.
   *
   * @param value allowed object is {@link StringAttributeType }
   */
  public void setVci(StringAttributeType value) {
    this.vci = value;
  }

  /**
   * Gets the value of the allowAnyVci property.
   *
   * @return possible object is {@link BooleanAttributeType }
   */
  public BooleanAttributeType getAllowAnyVci() {
    return allowAnyVci;
  }

  /**
   * Sets the value of the allowAnyVci property.
   *
   * @param value allowed object is {@link BooleanAttributeType }
   */
  public void setAllowAnyVci(BooleanAttributeType value) {
    this.allowAnyVci = value;
  }

  /**
   * Gets the value of the vpi property.
   *
   * @return possible object is {@link UnsignedIntAttributeType }
   */
  public UnsignedIntAttributeType getVpi() {
    return vpi;
  }

  /**
   * Sets the value of the vpi property.
   *
   * @param value allowed object is {@link UnsignedIntAttributeType }
   */
  public void setVpi(UnsignedIntAttributeType value) {
    this.vpi = value;
  }

  /**
   * Gets the value of the trunkId property.
   *
   * @return possible object is {@link UnsignedIntAttributeType }
   */
  public UnsignedIntAttributeType getTrunkId() {
    return trunkId;
  }

  /**
   * Sets the value of the trunkId property.
   *
   * @param value allowed object is {@link UnsignedIntAttributeType }
   */
  public void setTrunkId(UnsignedIntAttributeType value) {
    this.trunkId = value;
  }
}
