package net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;

// <p>Java class for ospfType complex type.
//
// <p>The following schema fragment specifies the expected content contained within this class.
//
// <pre>{@code
// <complexType name="ospfType"&gt;
//   &lt;complexContent&gt;
//     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
//       &lt;sequence&gt;
//         &lt;element name="version" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}unsignedIntAttributeType" minOccurs="0"/&gt;
//         &lt;element name="domain-id" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}unsignedIntAttributeType" minOccurs="0"/&gt;
//         &lt;element name="sham-link" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}booleanAttributeType" minOccurs="0"/&gt;
//       &lt;/sequence&gt;
//     &lt;/restriction&gt;
//   &lt;/complexContent&gt;
// &lt;/complexType&gt;
// }</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "ospfType",
    propOrder = {"version", "domainId", "shamLink"})
public class OspfType implements Serializable {

  // All three elements are optional and stay null when absent. The field names map to XML names
  // only through the @XmlElement overrides below.
  protected UnsignedIntAttributeType version;

  // The XML name is hyphenated, so this override is needed. Without it JAXB would look for a
  // domainId element and silently leave this field null.
  @XmlElement(name = "domain-id")
  protected UnsignedIntAttributeType domainId;

  // Same reason as above: the XML name is sham-link, not shamLink.
  @XmlElement(name = "sham-link")
  protected BooleanAttributeType shamLink;

  /**
   * Gets the value of the version property.
   *
   * @return possible object is {@link UnsignedIntAttributeType }
   */
  public UnsignedIntAttributeType getVersion() {
    return version;
  }

  /**
   * Sets the value of the version property.
   *
   * @param value allowed object is {@link UnsignedIntAttributeType }
   */
  public void setVersion(UnsignedIntAttributeType value) {
    this.version = value;
  }

  /**
   * Gets the value of the domainId property.
   *
   * @return possible object is {@link UnsignedIntAttributeType }
   */
  public UnsignedIntAttributeType getDomainId() {
    return domainId;
  }

  /**
   * Sets the value of the domainId property.
   *
   * @param value allowed object is {@link UnsignedIntAttributeType }
   */
  public void setDomainId(UnsignedIntAttributeType value) {
    this.domainId = value;
  }

  /**
   * Gets the value of the shamLink property.
   *
   * @return possible object is {@link BooleanAttributeType }
   */
  public BooleanAttributeType getShamLink() {
    return shamLink;
  }

  /**
   * Sets the value of the shamLink property.
   *
   * @param value allowed object is {@link BooleanAttributeType }
   */
  public void setShamLink(BooleanAttributeType value) {
    this.shamLink = value;
  }
}
