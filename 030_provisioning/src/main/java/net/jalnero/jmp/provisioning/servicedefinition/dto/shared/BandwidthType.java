package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <p>Java class for bandwidth-type complex type.
//
// <p>The following schema fragment specifies the expected content contained within this class.
//
// <pre>{@code
// <complexType name="bandwidth-type"&gt;
//   &lt;complexContent&gt;
//     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
//       &lt;sequence&gt;
//         &lt;element name="per-traffic-class-bandwidth" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType" minOccurs="0"/&gt;
//         &lt;element name="ct0" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType" minOccurs="0"/&gt;
//         &lt;element name="ct1" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType" minOccurs="0"/&gt;
//         &lt;element name="ct2" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType" minOccurs="0"/&gt;
//         &lt;element name="ct3" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType" minOccurs="0"/&gt;
//       &lt;/sequence&gt;
//     &lt;/restriction&gt;
//   &lt;/complexContent&gt;
// &lt;/complexType&gt;
// }</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "bandwidth-type",
    propOrder = {"perTrafficClassBandwidth", "ct0", "ct1", "ct2", "ct3"})
public class BandwidthType implements Serializable {

  // All five elements are optional and held as string attributes, so no numeric range is enforced
  // here. A bandwidth string is passed on as given.
  @XmlElement(name = "per-traffic-class-bandwidth")
  protected StringAttributeType perTrafficClassBandwidth;

  // ct0 to ct3 map one to one onto elements of the same name. Their order in the output follows
  // propOrder.
  protected StringAttributeType ct0;
  // Optional element; null when absent.
  protected StringAttributeType ct1;
  // Optional element; null when absent.
  protected StringAttributeType ct2;
  // Optional element; null when absent.
  protected StringAttributeType ct3;

  /**
   * Gets the value of the perTrafficClassBandwidth property.
   *
   * @return possible object is {@link StringAttributeType }
   */
  public StringAttributeType getPerTrafficClassBandwidth() {
    return perTrafficClassBandwidth;
  }

  /**
   * Sets the value of the perTrafficClassBandwidth property.
   *
   * @param value allowed object is {@link StringAttributeType }
   */
  public void setPerTrafficClassBandwidth(StringAttributeType value) {
    this.perTrafficClassBandwidth = value;
  }

  /**
   * Gets the value of the ct0 property.
   *
   * @return possible object is {@link StringAttributeType }
   */
  public StringAttributeType getCt0() {
    return ct0;
  }

  /**
   * Sets the value of the ct0 property.
   *
   * @param value allowed object is {@link StringAttributeType }
   */
  public void setCt0(StringAttributeType value) {
    this.ct0 = value;
  }

  /**
   * Gets the value of the ct1 property.
   *
   * @return possible object is {@link StringAttributeType }
   */
  public StringAttributeType getCt1() {
    return ct1;
  }

  /**
   * Sets the value of the ct1 property.
   *
   * @param value allowed object is {@link StringAttributeType }
   */
  public void setCt1(StringAttributeType value) {
    this.ct1 = value;
  }

  /**
   * Gets the value of the ct2 property.
   *
   * @return possible object is {@link StringAttributeType }
   */
  public StringAttributeType getCt2() {
    return ct2;
  }

  /**
   * Sets the value of the ct2 property.
   *
   * @param value allowed object is {@link StringAttributeType }
   */
  public void setCt2(StringAttributeType value) {
    this.ct2 = value;
  }

  /**
   * Gets the value of the ct3 property.
   *
   * @return possible object is {@link StringAttributeType }
   */
  public StringAttributeType getCt3() {
    return ct3;
  }

  /**
   * Sets the value of the ct3 property.
   *
   * @param value allowed object is {@link StringAttributeType }
   */
  public void setCt3(StringAttributeType value) {
    this.ct3 = value;
  }
}
